/*
 * Hides the modal bottom sheet and calls loginSuccess only after hide has returned.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun hideSheetAndNotify(state: ModalBottomSheetState, loginSuccess: () -> Unit) {
    state.hide()
    // Not reached if hide is cancelled or throws, so in that case loginSuccess never runs.
    loginSuccess()
}
