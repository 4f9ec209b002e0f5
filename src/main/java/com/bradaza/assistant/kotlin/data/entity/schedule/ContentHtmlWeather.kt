/*
 * Holds the single citys string for an HTML weather content item.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentHtmlWeather(
    val citys: String
)
