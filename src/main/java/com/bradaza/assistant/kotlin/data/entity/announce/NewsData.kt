/*
 * Room table of news entries keyed by url, with the read flag stored in column "status" and
 * updateTime defaulting to creation millis.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

@Entity
data class NewsData(
    @PrimaryKey val url : String,
    val date : LocalDate,
    val title : String,
    @ColumnInfo(name = "status") val read : Boolean = false,
    val updateTime : Long = System.currentTimeMillis()
)
