/*
 * Callback that launches hideSheetAndNotify on the supplied scope, so the sheet hides and
 * loginSuccess then runs in a coroutine, not inside invoke.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class HideSheetAndNotifyAction(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val loginSuccess: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // invoke returns before the sheet is hidden, so callers must not expect loginSuccess to
        // have run when this returns.
        scope.launch {
            hideSheetAndNotify(modalBottomSheetState, loginSuccess)
        }
    }
}
