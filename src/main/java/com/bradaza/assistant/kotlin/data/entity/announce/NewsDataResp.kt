/*
 * Moshi response shape: a required version string plus an optional "item" list, each entry holding
 * url, date text and title.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NewsDataResp(
    @Json(name = "item") val newsItem : List<NewsItem>?,
    val version : String
) {
    @JsonClass(generateAdapter = true)
    data class NewsItem(
        val url : String,
        val date : String,
        val title : String
    )
}
