/*
 * Callback that is bound to a coroutine scope and a bottom sheet state when it is built, and each
 * call passes both to showPage.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

class EditPlayListScreenShow(

    private val scope: CoroutineScope,

    private val modalBottomSheetState: ModalBottomSheetState

): () -> Unit {

    override fun invoke() {
        scope.showPage(modalBottomSheetState)
    }

}
