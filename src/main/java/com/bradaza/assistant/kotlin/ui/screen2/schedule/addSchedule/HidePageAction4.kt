/*
 * Presents the package-level hidePage call as a no-argument callback. It carries the coroutine
 * scope and sheet state that hidePage needs, so it can be handed to a click handler.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

internal class HidePageAction4(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) : Function0<Unit> {
    override fun invoke() {
        com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.hidePage(
            scope,
            modalBottomSheetState
        )
    }
}
