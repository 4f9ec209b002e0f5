/*
 * Room entity for table smp_se, one row per MAC address, holding device details with defaults such
 * as "N/A". Its capability checks are derived from the row's connected flag and screenshot count.
 */
package com.bradaza.assistant.kotlin.data.entity.smp

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The columns se_id, cms_mac, last_update_time and screenshot_num are renamed. All other columns
 * take the property name. The updateTime default is evaluated whenever an instance is built
 * without that value.
 */
@Entity(tableName = "smp_se")
data class SmpSeEntity(
    @PrimaryKey @ColumnInfo(name = "se_id") val mac: String,
    @ColumnInfo(name = "cms_mac") val svr_mac: String = "",
    val hostName: String = "",
    val connected: Boolean = true,

    val model: String = "",
    val group: String = "",
    val version: String = "",
    val licence: String = "",

    val contentSync: String = "N/A",
    val gps: String = "N/A",
    val descriptionTitle1: String = "Description 1",
    val descriptionTitle2: String = "Description 2",
    val descriptionTitle3: String = "Description 3",
    val description1: String = "N/A",
    val description2: String = "N/A",
    val description3: String = "N/A",

    @ColumnInfo(name = "last_update_time") val updateTime: Long = System.currentTimeMillis(),
    @ColumnInfo(name = "screenshot_num") val screenShot: Int = 0,
) {
    // Screens can be captured once the player has reported some; the other requests are answered
    // only while it is connected
    fun isScreenCapture() = screenShot > 0
    fun isDeviceInformation() = connected
    fun isWebApp() = connected
    fun isWiFiInformation() = connected
}
