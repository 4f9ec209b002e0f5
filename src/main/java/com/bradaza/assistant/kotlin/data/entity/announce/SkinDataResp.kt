/*
 * Maps a JSON response into Kotlin objects through Moshi-generated adapters. The top level holds a
 * nullable list of items under the JSON key "item" and a required version string. Each item has
 * string fields, a numeric date, an untyped resolution value and a nested Zone object with five
 * string fields.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SkinDataResp(
    @Json(name = "item")
    val skinItem: List<SkinItem>?,
    val version: String
) {
    @JsonClass(generateAdapter = true)
    data class SkinItem(
        val id: String,
        val url: String,
        val date: Long,
        val downloads: String,
        val resolution: Any?,
        val description: String,
        val image: String,
        val zone: Zone
    ) {
        @JsonClass(generateAdapter = true)
        data class SkinResolution (
            val portrait: String,
            val height: String,
            val width: String,
            val customize: String,
            val extended: String,
            val image: String
        )
        @JsonClass(generateAdapter = true)
        data class Zone (
            val clock: String,
            val html: String,
            val image: String,
            val multimedia: String,
            val text: String
        )
    }
}
