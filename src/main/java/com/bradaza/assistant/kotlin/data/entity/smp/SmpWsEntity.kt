/*
 * Room row for the smp_ws table, keyed by the session string stored in column id, where updateTime
 * takes the current clock time when the object is built, not when it is inserted.
 */
package com.bradaza.assistant.kotlin.data.entity.smp

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "smp_ws")
data class SmpWsEntity(
    @PrimaryKey @ColumnInfo(name = "id") val session:String,
    @ColumnInfo(name = "cms_mac") val cmsMac:String,
    val hostName:String,
    val ip:String,
    val connected:Boolean,
    val group:String,
    @ColumnInfo(name = "last_update_time") val updateTime:Long = System.currentTimeMillis()
)
