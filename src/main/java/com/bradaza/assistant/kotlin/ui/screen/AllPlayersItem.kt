/*
 * Adds one lazy-list card that sums connection counts over every entry; tapping it sends the fixed
 * id "AllPlayer" to clickInfo.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo
import com.bradaza.assistant.kotlin.ui.component.PlayerCard

internal fun LazyListScope.AllPlayersItem(
    cmsList: State<List<CmsCardInfo>>,
    clickInfo: (String) -> Unit
) {
    item {
        val playerName = stringResource(R.string.all_players)
        // An empty list gives 0 and 0, while entries with 2/1 and 3/0 give 5 online and 1 offline.
        val online = cmsList.value.sumOf { it.connected }
        val offline = cmsList.value.sumOf { it.disConnected }
        PlayerCard(playerName, online, offline, onClick = { clickInfo("AllPlayer") })
    }
}
