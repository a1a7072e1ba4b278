/*
 * Holds the tempo value Gson reads from an audio-features reply.
 */
package de.telnedor.coachyyplayer.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class AudioFeatureResponse(@Expose @SerializedName("tempo") val tempo: Float)
