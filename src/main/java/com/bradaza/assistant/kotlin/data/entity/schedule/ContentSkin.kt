/*
 * Identifies a skin by id and name, along with the group it belongs to.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentSkin(
    val id: Int,
    val name: String,
    val skinGroup: String
)
