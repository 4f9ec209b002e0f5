/*
 * Answer to a resource-list request for QR codes, parsed by a Moshi-generated adapter; each item
 * is just an id and a name, under the list's group and res_type.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonClass

/**
 * QR Code 的回應
 */
@JsonClass(generateAdapter = true)
data class ResourceQrcodeResp(
    val code: Int,
    val data: Data
) {
    data class Data(
        val group: String,
        val res_type: ResourceType,
        val items: List<QrcodeItem>
    ) {
        data class QrcodeItem(
            val id: Int,
            val name: String
        )
    }
}
