/*
 * Models a login reply: a code and an optional data block holding a required token, an optional
 * version and the "access_functions" list.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CmsLoginResp(
    val code: Int,
    val data: Data? = null
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        val token: String,
        val version: Int? = null,
        @Json(name = "access_functions") val accessFunctions: List<String>? = null
    )
}
