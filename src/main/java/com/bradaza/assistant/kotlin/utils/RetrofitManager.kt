/*
 * Holds one Retrofit instance, built once with a Moshi JSON converter and a fixed base URL, and
 * exposes the announce service created from it.
 */
package com.bradaza.assistant.kotlin.utils

import com.bradaza.assistant.kotlin.service.announce.AnnounceApiService

import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitManager {

    private const val BASE_URL = "http://dev.resource1.example/"
    private val retrofit = Retrofit.Builder()
        .addConverterFactory(MoshiConverterFactory.create())
        .baseUrl(BASE_URL)
        .build()

    val apiService: AnnounceApiService = retrofit.create(AnnounceApiService::class.java)

}
