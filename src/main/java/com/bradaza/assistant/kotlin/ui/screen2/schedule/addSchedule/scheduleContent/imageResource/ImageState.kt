package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource

import java.time.LocalDateTime

/**
 * Holds one image entry's name, URL and flag, with optional start and end times defaulting to
 * null.
 */
data class ImageState(
    val name: String,
    val imageUrl: String,
    val isFiles: Boolean,
    val start: LocalDateTime? = null,
    val end: LocalDateTime? = null
)
