package com.bradaza.assistant.kotlin.data.entity.announce

import java.time.LocalDate

/**
 * Every field has a default. date and updateTime take the clock reading at construction, so two
 * default instances can differ.
 */
data class SkinData(
    val title: String = "",
    val imageUrl: String = "",
    val date: LocalDate = LocalDate.now(),
    val downloads: String = "",
    val resolution: String = "",
    val read: Boolean = false,
    val updateTime: Long = System.currentTimeMillis()

)
