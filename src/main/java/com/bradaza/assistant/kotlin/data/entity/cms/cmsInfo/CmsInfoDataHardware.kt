/*
 * Groups the hardware part of CMS info: a Disk and an StHwMonitor1 value.
 */
package com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo

data class CmsInfoDataHardware(
    val disk: Disk,
    val stHwMonitor1: StHwMonitor1
)
