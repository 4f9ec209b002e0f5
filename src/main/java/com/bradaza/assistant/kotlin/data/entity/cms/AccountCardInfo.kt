/*
 * Holds display values for one account's card: server name, ip, connected and disconnected counts,
 * CMS reachability and an icon type defaulting to MainCMS.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground

data class AccountCardInfo (
    val accountId: Int,
    val mainServerName: String,
    val ip: String,
    val connected: Int,
    val disconnected: Int,
    val cmsConnected: Boolean, // Whether CMS is accessible
    val serverType: DeviceIconAndBackground = DeviceIconAndBackground.MainCMS
)
