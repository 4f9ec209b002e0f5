/*
 * Holds display data for one CMS card: its id, title, IP address, connected and disconnected
 * numbers, and the icon and background style for its server type.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground

data class CmsCardInfo(
    val cmsID: String,
    val title: String,
    var connected: Int = 0,
    val disConnected: Int = 0,
    val ip: String,
    val serverType: DeviceIconAndBackground
)
