/*
 * Immutable value holding a stream type code, an IP, a port and a ratio string.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideoStreamRtp(
    val stream_type: Int,
    val ip: String,
    val port: Int,
    val ratio: String
)
