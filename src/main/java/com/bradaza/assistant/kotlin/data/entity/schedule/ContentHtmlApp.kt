/*
 * Holds one display_entry string for an HTML app content item.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentHtmlApp(
    val display_entry: String
)
