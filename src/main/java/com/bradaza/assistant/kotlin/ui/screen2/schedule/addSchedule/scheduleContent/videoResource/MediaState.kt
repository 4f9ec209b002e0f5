/*
 * Immutable data for one media entry: name, image URL, optional duration and start/end times, and
 * separate isFiles and isFolder flags.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import java.time.LocalDateTime

data class MediaState(
    val name: String,
    val imageUrl: String,
    val duration: String? = null,
    val isFiles: Boolean,
    val start: LocalDateTime? = null,
    val end: LocalDateTime? = null,
    val isFolder: Boolean = false,
)
