/*
 * Holds a playlist response made of an integer code and one group of skin items, each with an id,
 * name, counts and group, and an optional description.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * 播放清單的回應
 */
@JsonClass(generateAdapter = true)
data class ResourcePlaylistResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<SkinItem>
    ) {
        data class SkinItem(
            val id: Int,
            val name: String,
            val description: String? = null,
            val count: Int,
            val gesture: Int,
            val group: String
        )
    }
}
