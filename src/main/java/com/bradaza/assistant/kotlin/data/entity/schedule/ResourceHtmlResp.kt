/*
 * Answer to a resource-list request for HTML files, parsed by a Moshi-generated adapter; each item
 * gives only a filename, with group and res_type naming the list.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * HTML 檔案的回應
 */
@JsonClass(generateAdapter = true)
data class ResourceHtmlResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<HtmlItem>
    ) {
        data class HtmlItem(
            val filename: String
        )
    }
}
