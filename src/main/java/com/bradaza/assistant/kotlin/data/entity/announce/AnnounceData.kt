/*
 * Holds one announcement record, with its type stored as an AnnounceType ordinal that defaults to
 * Patch, and unread by default.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.bradaza.assistant.kotlin.data.AnnounceType

data class AnnounceData(
    val id: String,
    val announce_type: Int = AnnounceType.Patch.ordinal,
    val read: Boolean = false,
    val date: String,
    val title: String,
    val url: String? = null
)
