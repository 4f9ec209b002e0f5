/*
 * Has the same fields as ContentVideoStreamHttp: a stream type code, a URL and a ratio string.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideoStreamRtsp(
    val stream_type: Int,
    val url: String,
    val ratio: String
)
