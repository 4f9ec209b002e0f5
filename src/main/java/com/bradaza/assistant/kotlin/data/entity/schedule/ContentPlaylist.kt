/*
 * Identifies a playlist content item by its numeric id and name.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentPlaylist(
    val id: Int,
    val name: String
)
