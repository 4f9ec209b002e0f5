package com.bradaza.assistant.kotlin.data.entity.cms

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground

/**
 * @property id cms的编号
 * @property accountId 搜尋到的cms 所屬的account
 * @property mac mac地址
 * @property title cms名稱
 * @property linkConnected socket connected
 */
data class CmsWsEntity(
    val id: Int? = 0,
    val accountId: Int? = 0,
    val mac: String,
    val title: String,
    var linkConnected: Int = 0,
    val linkDisConnected: Int = 0,
    val ip: String,
    val serverType: DeviceIconAndBackground = DeviceIconAndBackground.MainCMS,
    val updateTime: Long = System.currentTimeMillis()
)
