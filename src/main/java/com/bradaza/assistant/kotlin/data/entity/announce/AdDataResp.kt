/*
 * Models the announcement response that Moshi parses, with an optional ad item. The nested AdItem
 * is also a Room entity keyed by its url.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase.Companion.TABLE_ANNOUNCE_AD
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AdDataResp(
    //Update advertising information
    @Json(name = "item") val adItem: AdItem? = null,
    val androidversion: String,
    val playstore: String,
    val version: String
) {
    /**
     * Rows live in the announce ad table, and url is the primary key, so each stored url is
     * unique.
     */
    @Entity(tableName = TABLE_ANNOUNCE_AD)
    @JsonClass(generateAdapter = true)
    data class AdItem(
        @PrimaryKey val url: String,
        val image: String
    )
}
