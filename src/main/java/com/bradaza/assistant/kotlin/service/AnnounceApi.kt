/*
 * Builds a fresh Retrofit client for the announcement endpoints on every call, picking the dev or
 * production host from Graph.isDev() and parsing responses with the shared package-level moshi.
 */
package com.bradaza.assistant.kotlin.service

import com.bradaza.assistant.kotlin.Graph
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AnnounceApi {

    fun getAnnounceService(): AnnounceApiService {
        return Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(if (Graph.isDev()) "https://dev.resource1.vendor.example/" else "https://resource1.vendor.example/")
            .build()
            .create(AnnounceApiService::class.java)
    }
}
