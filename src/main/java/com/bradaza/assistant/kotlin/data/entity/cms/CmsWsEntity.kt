package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.room.AssistantDataBase.Companion.TABLE_CMS_WS

/**
 * @property id cms的编号
 * @property accountId 搜尋到的cms 所屬的account
 * @property mac mac地址
 * @property title cms名稱
 * @property linkConnected socket connected
 */
@Entity(tableName = TABLE_CMS_WS)
data class CmsWsEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "cmsId") val id: Int? = null,
    @ColumnInfo(name = "accountID") val accountId: Int? = 0,
    val mac: String,
    @ColumnInfo(name = "hostName") val title: String,
    var linkConnected: Int = 0,
    val linkDisConnected: Int = 0,
    val ip: String,
    val serverType: DeviceIconAndBackground = DeviceIconAndBackground.MainCMS,
    val updateTime: Long = System.currentTimeMillis(),
    val mainCmsState: Int = 0,
    val backUpState: Int = 0
)
