/*
 * Holds one patch's title, recommendation, date, size text, two optional descriptions and a list
 * of DeviceUpdateInfo.
 */
package com.bradaza.assistant.kotlin.data

import java.time.LocalDate

data class PatchData(val title: String, val recommended: String, val date: LocalDate, val fileSize: String,
                     val des1: String? = null, val des2: String? = null, val versions: List<DeviceUpdateInfo>)
