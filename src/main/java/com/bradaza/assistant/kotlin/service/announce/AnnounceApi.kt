package com.bradaza.assistant.kotlin.service.announce

import com.bradaza.assistant.kotlin.Graph
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class AnnounceApi {
    /**
     * A getter, so every read builds a new Retrofit and service; the base URL follows
     * Graph.isDev() at the moment of each read (and announceUrl's setting).
     */
    val announceService: AnnounceApiService
        get() = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .baseUrl(announceUrl(if (Graph.isDev()) "https://dev.resource1.vendor.example/" else "https://resource1.vendor.example/"))
            .build()
            .create(AnnounceApiService::class.java)
}
