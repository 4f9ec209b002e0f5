package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Dismiss handler for the account sheet; the hiding itself is left to hidePage.
 */
class PrevNavBarHideClick(private val scope: CoroutineScope,
                          private val modalBottomSheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        hidePage(scope, modalBottomSheetState)
    }
}
