/*
 * Suspends until the given Material modal bottom sheet has finished hiding, so it must be called
 * from a coroutine.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

@OptIn(ExperimentalMaterialApi::class)
suspend fun hideBottomSheet(state: ModalBottomSheetState) {
    state.hide()
}
