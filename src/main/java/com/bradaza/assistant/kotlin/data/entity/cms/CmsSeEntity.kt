/*
 * A Room entity for one row of the TABLE_CMS_SE table. Kotlin defaults apply when an object is
 * built in code, and the ColumnInfo defaultValue strings are the SQL column defaults.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase.Companion.TABLE_CMS_SE

@Entity(tableName = TABLE_CMS_SE)
data class CmsSeEntity (
    @PrimaryKey(autoGenerate = true)@ColumnInfo(name = "cmsId")val id: Int? = null,
    @ColumnInfo(name = "accountID", defaultValue = "0")val accountId: Int? = 0,
    @ColumnInfo(defaultValue = "")val mac: String,
    @ColumnInfo(name = "hostName", defaultValue = "")val title: String,
    @ColumnInfo(name = "se_client_num", defaultValue = "0")var smpConnected: Int = 0,
    @ColumnInfo(name = "se_disConnected_num", defaultValue = "0") val smpDisConnected: Int = 0,
    @ColumnInfo(name = "hostIp", defaultValue = "")val ip: String,
    @ColumnInfo(name = "se_port")val port: Int? = null,
    @ColumnInfo(defaultValue = "Sub")val serverType: DeviceIconAndBackground,
    @ColumnInfo(defaultValue = "10")val updateTime: Long = System.currentTimeMillis(),
    val mainCmsState: Int = 0,
    val backUpState: Int = 0
)
