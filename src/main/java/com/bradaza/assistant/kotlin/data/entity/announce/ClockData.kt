/*
 * Room table row for one clock item, keyed by its title, with imageUrl and read stored under the
 * column names url and status.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.time.LocalDate

/**
 * The default date and updateTime are taken from the current day and current epoch milliseconds at
 * the moment each instance is built.
 */
@Entity
data class ClockData (
    @PrimaryKey val title: String = "",
    @ColumnInfo(name = "url") val imageUrl: String = "",
    val date: LocalDate = LocalDate.now(),
    val downloads: String = "",
    val resolution: String = "",
    @ColumnInfo(name = "status") val read: Boolean = false,
    val updateTime: Long = System.currentTimeMillis(),
)
