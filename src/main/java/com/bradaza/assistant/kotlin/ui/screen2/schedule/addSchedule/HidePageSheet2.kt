/*
 * Turns hidePage into a no-argument callback by capturing the coroutine scope and modal bottom
 * sheet state it needs.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class HidePageSheet2(private val scope: CoroutineScope, private val modalBottomSheetState: ModalBottomSheetState) : () -> Unit {
    override fun invoke() {
        hidePage(scope, modalBottomSheetState)
    }
}
