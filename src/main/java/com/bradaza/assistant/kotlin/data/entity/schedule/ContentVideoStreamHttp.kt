/*
 * Immutable value holding a stream type code, a URL and a ratio string.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideoStreamHttp(
    val stream_type: Int,
    val url: String,
    val ratio: String
)
