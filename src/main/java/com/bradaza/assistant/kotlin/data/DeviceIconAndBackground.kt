/*
 * Pairs each device state with a drawable and a background Color. Each CMS role has a normal
 * variant on colorBlue and a Fail variant with its own icon on colorGray.
 */
package com.bradaza.assistant.kotlin.data

import androidx.compose.ui.graphics.Color

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorGray

enum class DeviceIconAndBackground(val icon: Int, val background: Color) {
    AllPlayer(
        R.drawable.ic_all_players,
        colorBlue
    ),
    MainCMS(
        R.drawable.cms_main,
        colorBlue
    ),
    BackupCMS(
        R.drawable.cms_backup,
        colorBlue
    ),
    SiteCMS(
        R.drawable.cms_site,
        colorBlue
    ),
    MainCMSFail(
        R.drawable.cms_main_fail,
        colorGray
    ),
    BackupCMSFail(
        R.drawable.cms_backup_fail,
        colorGray
    ),
    SiteCMSFail(
        R.drawable.cms_site_fail,
        colorGray
    ),
    /**
     * Connected and Disconnected use a transparent background, so only their icons show.
     */
    Connected(
        R.drawable.ic_connect,
        Color.Transparent
    ),
    Disconnected(
        R.drawable.ic_disconnect,
        Color.Transparent
    )
}
