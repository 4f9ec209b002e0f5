/*
 * Builds an SmpApi client for the given base URL. Moshi with Kotlin reflection handles JSON, and
 * ResultCallAdapterFactory is registered alongside it for the Result-typed endpoints.
 */
package com.bradaza.assistant.kotlin.service.smp

import com.bradaza.assistant.kotlin.service.ResultCallAdapterFactory
import com.bradaza.assistant.kotlin.service.createResultApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class SmpService(baseUrl: String) {
    var smpApi: SmpApi

    init {
        // KotlinJsonAdapterFactory lets Moshi map JSON onto Kotlin classes by reflection,
        // respecting constructor defaults and nullability.
        val moshi: Moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory())
            .build()

        smpApi = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .baseUrl(baseUrl)
            .build().createResultApi(SmpApi::class.java)
    }
}
