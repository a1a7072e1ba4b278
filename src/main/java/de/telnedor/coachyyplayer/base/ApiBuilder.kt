/*
 * Builds a Retrofit service for a base URL. Gson is set to lenient, and OkHttp gets an optional
 * bearer-token interceptor plus a logging interceptor that redacts the Authorization header. The
 * three customize hooks run last on their builders, so they can override these defaults.
 * Properties must be set before build, because build reads them at that point.
 */
package de.telnedor.coachyyplayer.base

import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class ApiBuilder(val url: String) {
    var bearerTokenProvider: (() -> String?)? = null
    var logLevel: HttpLoggingInterceptor.Level = HttpLoggingInterceptor.Level.BODY
    var customizeGson: GsonBuilder.() -> Unit = {}
    var customizeClient: OkHttpClient.Builder.() -> Unit = {}
    var customizeRetrofit: Retrofit.Builder.() -> Unit = {}
    inline fun <reified A> build(): A {
        val gson = GsonBuilder().setLenient().apply(customizeGson).create()
        val loggingInterceptor = HttpLoggingInterceptor().apply {
            level = logLevel
            redactHeader("Authorization")
        }
        val authInterceptor = Interceptor {
            val request = it.request().newBuilder().apply {
                // The provider is called on every request, so the token can change between calls;
                // a null or empty result sends the request without the header.
                val bearer = bearerTokenProvider?.invoke()
                if (!bearer.isNullOrEmpty())
                    addHeader("Authorization", "Bearer $bearer")
            }.build()
            it.proceed(request)
        }
        val client = OkHttpClient.Builder()
            .apply {
                // Added before logging, so the logged request already shows the Authorization
                // header, its value redacted.
                if (bearerTokenProvider != null) {
                    addInterceptor(authInterceptor)
                }
                addInterceptor(loggingInterceptor)
            }
            .apply(customizeClient)
            .build()
        // A is reified, so the interface class comes from the call site; Retrofit can only create
        // services from interfaces.
        return Retrofit.Builder()
            .baseUrl(url)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .apply(customizeRetrofit)
            .build()
            .create(A::class.java)
    }
}
