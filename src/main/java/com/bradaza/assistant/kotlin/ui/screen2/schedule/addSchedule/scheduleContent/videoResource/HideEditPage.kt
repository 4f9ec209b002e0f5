/*
 * Zero-argument callback that closes the add-video modal bottom sheet by passing the stored
 * coroutine scope and sheet state to hidePage.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope

/**
 * Closes the modal add-video page.
 */
internal class HideEditPage(
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
): () -> Unit {
    override fun invoke() {
        hidePage(scope, modalBottomSheetState)
    }

}
