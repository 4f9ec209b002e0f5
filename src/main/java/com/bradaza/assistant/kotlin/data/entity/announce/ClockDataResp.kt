/*
 * Moshi-parsed shape of a clock feed response: an optional list of items read from the JSON key
 * item, plus a required version string.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ClockDataResp(
    @Json(name = "item")
    val clockItem: List<ClockItem>?,
    val version: String
) {
    /**
     * Each item's resolution is a nested JSON object holding a list of size strings and a count
     * string.
     */
    @JsonClass(generateAdapter = true)
    data class ClockItem(
        val id: String,
        val url: String,
        val date: String,
        val downloads: String,
        val resolution: ClockResolution,
        val type: String,
        val description: String,
        val image: String
    ) {
        @JsonClass(generateAdapter = true)
        data class ClockResolution(
            val size: List<String>,
            val count: String
        )
    }
}
