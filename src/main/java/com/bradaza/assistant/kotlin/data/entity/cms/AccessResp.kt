/*
 * Models a response with an integer code and optional data holding access function names, read
 * from the JSON key access_functions by Moshi.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AccessResp(
    val code: Int,
    val data: Data? = null
) {
    @JsonClass(generateAdapter = true)
    data class Data(
        @Json(name = "access_functions") val accessFunctions: List<String>
    )
}
