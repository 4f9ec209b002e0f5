/*
 * Parsed response listing cities for a resource group: a status code plus items, each carrying
 * just an id and a name.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceCityResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<CityItem>
    ) {
        data class CityItem(
            val id: String,
            val name: String
        )
    }
}
