/*
 * Builds the ScheduleApi once, at construction, on the given base URL, with the Result call
 * adapter and a Moshi converter that carries custom adapters for the schedule types.
 */
package com.bradaza.assistant.kotlin.service.schedule

import com.bradaza.assistant.kotlin.data.entity.schedule.ContentTypeEnumAdapter
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageEffectAdapter
import com.bradaza.assistant.kotlin.data.entity.schedule.LocalDateTimeAdapter
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocTypeAdapter
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoAdapter
import com.bradaza.assistant.kotlin.service.ResultCallAdapterFactory
import com.bradaza.assistant.kotlin.service.createResultApi
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class ScheduleService(
    baseUrl: String
) {
    var scheduleApi: ScheduleApi

    init {
        // Moshi tries adapters added with add, in order, before the reflective factory added with
        // addLast, so these custom adapters win for their types both when parsing responses and
        // when writing request bodies.
        val moshi = Moshi.Builder()
            .add(ContentTypeEnumAdapter())
            .add(TimeLocTypeAdapter())
            .add(ImageEffectAdapter())
            .add(VideoAdapter())
            .add(LocalDateTimeAdapter())
            .addLast(KotlinJsonAdapterFactory()) // 此行須置於適配器的最後為最佳解
            .build()

        scheduleApi = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(ResultCallAdapterFactory())
            .build()
            .createResultApi(ScheduleApi::class.java)
    }
}
