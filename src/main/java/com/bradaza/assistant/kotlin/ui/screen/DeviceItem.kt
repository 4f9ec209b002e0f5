/*
 * Emits one lazy-list card per entry, showing its title, counts, ip and server type; a tap reports
 * that entry's cmsID to clickInfo.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo
import com.bradaza.assistant.kotlin.ui.component.PlayerCard

internal fun LazyListScope.DeviceItem(
    items: List<CmsCardInfo>,
    clickInfo: (String) -> Unit
) {
    items(items) { device ->
        device.let {
            PlayerCard(it.title, it.connected, it.disConnected, it.ip, it.serverType, onClick = { clickInfo(it.cmsID) })
        }
    }
}
