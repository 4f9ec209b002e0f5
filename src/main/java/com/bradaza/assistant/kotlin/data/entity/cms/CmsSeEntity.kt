package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground

@Entity(tableName = "cmsSe")
data class CmsSeEntity (
    @PrimaryKey(autoGenerate = true)val id: Int? = 0,
    @ColumnInfo(defaultValue = "0")val accountId: Int? = 0,
    @ColumnInfo(name = "se_mac", defaultValue = "")val mac: String,
    @ColumnInfo(name = "se_title", defaultValue = "")val title: String,
    @ColumnInfo(name = "se_client_num", defaultValue = "0")var smpConnected: Int = 0,
    @ColumnInfo(name = "se_disConnected_num", defaultValue = "0") val smpDisConnected: Int = 0,
    @ColumnInfo(name = "se_ip", defaultValue = "")val ip: String,
    @ColumnInfo(name = "se_port")val port: Int? = null,
    @ColumnInfo(name = "se_server_type", defaultValue = "Sub")val serverType: DeviceIconAndBackground,
    @ColumnInfo(name = "se_update_time", defaultValue = "10")val updateTime: Long = System.currentTimeMillis()
)
