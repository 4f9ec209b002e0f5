/*
 * Builds an SMP client once per instance against the given host, using Moshi for JSON and
 * ResultCallAdapterFactory so methods declared with Result return types can be adapted.
 */
package com.bradaza.assistant.kotlin.service

import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class SmpService(ip: String) {

    lateinit var smpApi: SmpApi

    init {
        val baseUrl = "$ip/"

        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        smpApi = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .baseUrl(baseUrl)
            .build()
            .create(SmpApi::class.java)
    }
}
