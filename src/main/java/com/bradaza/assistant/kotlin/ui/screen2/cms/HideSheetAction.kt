/*
 * Callback that hides a modal bottom sheet. Hiding suspends, so invoke launches hideBottomSheet on
 * the supplied scope and returns at once.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
class HideSheetAction(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) : () -> Unit {
    override fun invoke() {
        // The job belongs to scope, so cancelling that scope before the animation ends stops the
        // hide part way.
        scope.launch {
            hideBottomSheet(modalBottomSheetState)
        }
    }
}
