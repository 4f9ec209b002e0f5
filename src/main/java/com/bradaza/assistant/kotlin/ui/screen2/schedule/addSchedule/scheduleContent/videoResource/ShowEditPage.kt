/*
 * Zero-argument callback that opens the add-video modal bottom sheet by passing the stored
 * coroutine scope and sheet state to showPage.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Opens the modal add-video page.
 */
internal class ShowEditPage(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        showPage(scope, modalBottomSheetState)
    }
}
