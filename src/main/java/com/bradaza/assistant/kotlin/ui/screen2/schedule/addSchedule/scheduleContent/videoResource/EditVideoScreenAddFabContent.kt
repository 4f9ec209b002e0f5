/*
 * Composable content that shows the add button of the video edit screen only while delete mode is
 * off. Each run reads onDeleteState, so toggling that state hides or shows the button. The click
 * handler it builds is handed the coroutine scope and bottom sheet state taken at construction.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.bradaza.assistant.kotlin.ui.screen2.navigate.AddScheduleFAB
import kotlinx.coroutines.CoroutineScope

internal class EditVideoScreenAddFabContent(
    private val onDeleteState: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // The whole group is skipped only when i masked with 0xb equals 2 and the composer reports
        // skipping; for example i = 2 gives 2 and 11 = 2, while i = 0 gives 0 and the content is
        // drawn.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(-788753062, i, -1,
                    "com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EditVideoScreen.<anonymous>.<anonymous> (AddVideoFiles.kt:221)")
            }
            if (!onDeleteState.value) AddScheduleFAB(
                onClick = EditVideoScreenAddFabClick(
                    scope,
                    modalBottomSheetState
                ), composer = composer, i = 0
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
