/*
 * Models a JSON response with an integer code and an optional payload holding two device lists,
 * one under "cms-ws" and one under "cms", for Moshi's generated adapters. Json annotations map
 * hyphenated or snake_case keys onto the Kotlin property names, and any property with a default
 * may be missing from the input.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CmsResp(
    val code: Int,
    val data: Data? = null) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "cms-ws") val cmsWs: List<CmsWs>? = null,
        @Json(name = "cms") val cmsSe: List<CmsSe>? = null) {
        @JsonClass(generateAdapter = true)
        data class CmsWs(
            val index: Int,
            val ip: String,
            val mac: String,
            val name: String,
            val connectStatus: Int? = null,
            val parentMac: String? = null,
            val pId: Int? = null,
            @Json(name = "red_mode") val redMode: Int,
            @Json(name = "site_mode") val siteMode: Int,
            val lastCompleted: Int? = -1,
            val syncStatus: Int? = -1
        )

        @JsonClass(generateAdapter = true)
        data class CmsSe(
            val index: Int,
            val name: String,
            val mac: String,
            val ip: String,
            @Json(name = "red_mode") val redMode: Int,
            @Json(name = "site_mode") val siteMode: Int,
            @Json(name = "connect_status") val status: Int,
            @Json(name = "contextupdate_status") val cmsUpdate: ContextupdateStatus? = null,
        ) {
            @JsonClass(generateAdapter = true)
            data class ContextupdateStatus (
                val completedTime: Int,
                @Json(name = "status") val syncStatus: Int
            )
        }

    }
}
