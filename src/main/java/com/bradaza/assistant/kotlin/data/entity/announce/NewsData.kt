package com.bradaza.assistant.kotlin.data.entity.announce

import java.time.LocalDate

/**
 * updateTime defaults to the moment the instance is constructed, in epoch milliseconds.
 */
data class NewsData(
    val url : String,
    val date : LocalDate,
    val title : String,
    val read : Boolean = false,
    val updateTime : Long = System.currentTimeMillis()
)
