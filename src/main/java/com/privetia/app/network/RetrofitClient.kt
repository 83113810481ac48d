/*
 * Builds Retrofit instances on one shared OkHttp client. Each instance gets its own timeout and
 * both plain-text and Gson converters. TextService returns raw body text for any URL.
 */
package com.privetia.app.network

import com.jsj.library.ext.Gson
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import retrofit2.http.GET
import retrofit2.http.Url
import java.util.concurrent.TimeUnit

/**
 * Both calls GET the URL they are given, whether absolute or relative to the base, and return the
 * body as a String.
 */
interface TextService {
    @GET
    suspend fun doGet(@Url url: String): String

    @GET
    suspend fun doGetAddRoute(@Url url: String): String
}

object RetrofitClient {
    /**
     * In seconds; applies to connect, read and write alike.
     */
    private const val DEFAULT_TIMEOUT = 15

    /** The one client, with its connection pool, that every service and the image fetch build on. */
    val baseClient = OkHttpClient()

    /** A service returning body text; timeout is in seconds. */
    fun create(baseUrl: String, timeout: Int): TextService =
        retrofit(baseUrl, timeout).create(TextService::class.java)

    fun retrofit(baseUrl: String, timeout: Int = DEFAULT_TIMEOUT): Retrofit {
        val seconds = timeout.toLong()
        // newBuilder keeps the base client's connection pool and dispatcher and only changes the
        // timeouts.
        val client = baseClient.newBuilder()
            .connectTimeout(seconds, TimeUnit.SECONDS)
            .readTimeout(seconds, TimeUnit.SECONDS)
            .writeTimeout(seconds, TimeUnit.SECONDS)
            .build()
        return Retrofit.Builder()
            .baseUrl(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/")
            .client(client)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(GsonConverterFactory.create(Gson.gson))
            .build()
    }
}
