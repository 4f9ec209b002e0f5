/*
 * Renders a summary card inside a lazy list item. The card is titled by the currently selected
 * menu entry and shows how many cards are connected and how many are not.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.AllPlayerCard
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpScreenState

internal class AllPlayerCardContent(
    private val screenState: State<SmpScreenState>,
    private val cards: State<List<SmpScreenState.SmpCard>>
) {
    @Composable
    fun LazyItemScope.Content() {
        val menuList = screenState.value.cmsMenu.value
        val idx = screenState.value.selected.value
        // getOrNull keeps an out-of-range selection from throwing; when no entry matches, the
        // title falls back to the default string resource.
        val menu = menuList.getOrNull(idx)
        val cmsTitle = menu?.cmsTitle ?: stringResource(R.string.playerCardDefault)
        val connected = cards.value.count { it.connected }
        val disconnected = cards.value.count { !it.connected }
        AllPlayerCard(
            title = cmsTitle,
            connectedCount = connected,
            disconnectedCount = disconnected
        )
    }
}
