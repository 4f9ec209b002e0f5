/*
 * Answer to a resource-list request for skins, parsed by a Moshi-generated adapter; each skin is
 * an id and a name, the id being what ProgramItem.Skin holds.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * 樣板的回應
 */
@JsonClass(generateAdapter = true)
data class ResourceSkinResp(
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
            val name: String
        )
    }
}
