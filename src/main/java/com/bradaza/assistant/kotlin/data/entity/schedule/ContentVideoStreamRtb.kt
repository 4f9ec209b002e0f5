/*
 * Immutable value holding a stream type code, an IP, a channel, a port and a ratio string.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideoStreamRtb(
    val stream_type: Int,
    val ip: String,
    val channel: Int,
    val port: Int,
    val ratio: String
)
