package com.bradaza.assistant.kotlin.data.entity.announce

import java.time.LocalDate

/**
 * Every field has a default, so date and updateTime take the time of construction when they are
 * not passed in.
 */
data class ClockData (
    val title: String = "",
    val imageUrl: String = "",
    val date: LocalDate = LocalDate.now(),
    val downloads: String = "",
    val resolution: String = "",
    val read: Boolean = false,
    val updateTime: Long = System.currentTimeMillis(),
)
