/*
 * Holds a parsed response listing apps for one resource group: a status code, plus items that each
 * describe one app. An item may also carry playback entries, and it defaults to null when those
 * entries are absent.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceAppResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<Item>
    ) {
        data class Item(
            val app: String,
            val name: String,
            val description: String,
            val version: String,
            val category: Int,
            val webroot: String,
            val logo: String,
            val install: Int,
            val run: Int,
            val display: DisplayList? = null
        ) {
            /**
             * Wraps the playback entries in an object with a single list field, so the JSON nests
             * the array under a "list" key.
             */
            data class DisplayList(val list: List<Display>)

            data class Display(
                val playback_id: String,
                val name: String,
                val note: String? = null,
                val thumbnail: String
            )
        }
    }
}
