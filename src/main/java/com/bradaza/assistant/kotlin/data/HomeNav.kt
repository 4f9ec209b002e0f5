/*
 * Navigation entries, each with a title string, an icon and a tile background. Announcement alone
 * uses colorOrange and the rest use colorBlue.
 */
package com.bradaza.assistant.kotlin.data

import androidx.compose.ui.graphics.Color

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorOrange

enum class HomeNav(val title: Int, val icon: Int, val background: Color) {
    DeviceManagement(
        R.string.Management,
        R.drawable.ic_device_management,
        colorBlue
    ),
    Announcement(
        R.string.announce,
        R.drawable.ic_announcement,
        colorOrange
    ),
    TechnicalSupport(
        R.string.support,
        R.drawable.ic_technical_support,
        colorBlue
    )
}
