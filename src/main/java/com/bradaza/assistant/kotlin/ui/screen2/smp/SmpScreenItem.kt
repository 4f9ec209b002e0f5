/*
 * Draws one SMP card in a lazy list row. The index picks the card, and the shared screen state
 * decides whether the card gets an action.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.ui.component.CayinSMPCard
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpScreenState

internal class SmpScreenItem(
    private val items: List<SmpScreenState.SmpCard>,
    private val onSmpClick: (String) -> Unit,
    private val screenStateDelegate: State<SmpScreenState>
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {

        // Throws if index lies outside items.
        val item = items[index]
        val state by screenStateDelegate

        // If the selected index is outside the menu, current is null and the card is drawn without
        // the action.
        val current = state.cmsMenu.value.getOrNull(state.selected.value)

        // Only CMS SE servers offer the extra action on an SMP card
        if (current?.type == CmsType.CMSSE) {
            // The handler is remembered with onSmpClick and item as keys, so SmpClickAction is
            // rebuilt only when one of them changes.
            CayinSMPCard(
                item.hostName,
                item.groupName,
                item.connected,
                true,
                remember(onSmpClick, item) { SmpClickAction(onSmpClick, item) }
            )
        } else {
            CayinSMPCard(
                item.hostName,
                item.groupName,
                item.connected,
                false
            )
        }
    }
}
