/*
 * Declares a Retrofit interface for the Spotify Web API; create builds it with ApiBuilder using a
 * fixed token, and getAudioFeatures fetches one track's audio features.
 */
package de.telnedor.coachyyplayer.api

import de.telnedor.coachyyplayer.api.response.AudioFeatureResponse
import de.telnedor.coachyyplayer.base.ApiBuilder
import retrofit2.http.GET
import retrofit2.http.Path

interface SpotifyApi {
    companion object {
        private const val BASE_URL = "https://api.spotify.com/"
        fun create(token: String): SpotifyApi = ApiBuilder(BASE_URL).apply {
            bearerTokenProvider = { token }
        }.build()
    }

    @GET("v1/audio-features/{spotifyId}")
    suspend fun getAudioFeatures(@Path("spotifyId") spotifyId: String): AudioFeatureResponse
}
