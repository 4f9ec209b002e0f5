/*
 * Builds the CmsApi once, at construction, from a Retrofit instance with a Moshi JSON converter,
 * the Result call adapter and the given base URL.
 */
package com.bradaza.assistant.kotlin.service.cms

import com.bradaza.assistant.kotlin.service.ResultCallAdapterFactory
import com.bradaza.assistant.kotlin.service.createResultApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class CmsService(
    baseUrl: String
) {
    var cmsApi: CmsApi

    init {
        // With no other adapter registered, add already leaves the reflective factory last.
        val moshi = Moshi.Builder()
            .add(KotlinJsonAdapterFactory()) // 此行須置於適配器的最後為最佳解
            .build()

        cmsApi = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .baseUrl(baseUrl)
            .build()
            .createResultApi(CmsApi::class.java)
    }
}
