/*
 * Answer to a resource-list request for programs, parsed by a Moshi-generated adapter; each
 * program gives its id and name plus only the id of its skin.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * 節目的回應
 */
@JsonClass(generateAdapter = true)
data class ResourceProgramResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<ProgramItem>
    ) {
        /**
         * One program; skin is the skin it is built on.
         */
        data class ProgramItem(
            val id: Int,
            val name: String,
            val skin: Skin
        ) {
            data class Skin(val id: Int)
        }
    }
}
