/*
 * Holds a card's id, hostname, group and a changeable connected flag.
 */
package com.bradaza.assistant.kotlin.data.entity.smp

data class SmpCardInfo(
    val smpId: String,
    val hostname: String,
    val group: String,
    var connected: Boolean
)
