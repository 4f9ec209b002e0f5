/*
 * Describes the JSON shape of a patch list response: an optional list of items under the key
 * "item", plus a version string. Each item holds its id, severity, date, size, description and
 * url, an optional addition and importance, and a loosely typed model.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PatchDataResp(
    @Json(name = "item")
    val patchItem: List<PatchItem>?,
    val version: String
) {
    /**
     * The JSON key severity fills recommend. Because model is typed Any?, Moshi reads it as raw
     * maps, lists or primitives rather than as Model.
     */
    @JsonClass(generateAdapter = true)
    data class PatchItem(
        val id: String,
        @Json(name = "severity")
        val recommend: String,
        val date: String,
        val size: String,
        val description: String,
        var model: Any?,
        val addition: PatchAddition? = null,
        val important: String? = null,
        val url: String
    ) {
        @JsonClass(generateAdapter = true)
        data class Model(
            val name: String,
            val version: Version
        ) {
            @JsonClass(generateAdapter = true)
            data class Version(
                val begin: String,
                val end: String
            )
        }

        @JsonClass(generateAdapter = true)
        data class PatchAddition(
            val url: String
        )
    }
}
