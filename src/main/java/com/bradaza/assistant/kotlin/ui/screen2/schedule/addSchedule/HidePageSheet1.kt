/*
 * Adapts hidePage into a no-argument action by capturing a coroutine scope and bottom sheet state,
 * so it can serve as a callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class HidePageSheet1(private val scope: CoroutineScope, private val modalBottomSheetState: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        hidePage(scope, modalBottomSheetState)
    }
}
