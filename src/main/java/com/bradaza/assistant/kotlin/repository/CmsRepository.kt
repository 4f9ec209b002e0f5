package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground

/**
 * siteMode is checked before redMode: a value of 2 in both yields a Site icon, never a Backup one.
 * Only the Site and Backup cases look at status.
 */
fun serverMode(siteMode: Int, redMode: Int, status: Int): DeviceIconAndBackground = if(siteMode == 2) {
    if(status ==1) DeviceIconAndBackground.SiteCMS else DeviceIconAndBackground.SiteCMSFail
} else if(redMode == 2) {
    if(status ==1) DeviceIconAndBackground.BackupCMS else DeviceIconAndBackground.BackupCMSFail
} else {
    DeviceIconAndBackground.MainCMS
}
