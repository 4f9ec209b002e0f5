/*
 * Holds a response made of an integer code and one group of image or video items, each named by
 * filename and group folder. Every item may carry optional from and to time settings and a meta
 * block, which default to null when absent.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * 圖片視頻資源的回應
 */
@JsonClass(generateAdapter = true)
data class ResourceImageVideoResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<VideoImageItem>
    ) {
        data class VideoImageItem(
            val type: String,
            val filename: String,
            val groupFolder: String,
            val from: FromTo? = null,
            val to: FromTo? = null,
            val meta: Meta? = null // 視頻時長
        ) {
            /**
             * Each bound pairs an enable flag with a time kept as a raw string, not parsed here.
             */
            data class FromTo(
                val enable: Boolean,
                val time: String
            )

            data class Meta(
                val dur: Int
            )
        }
    }
}
