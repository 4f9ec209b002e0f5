/*
 * Shows the add-schedule floating button only while delete mode is off. A click runs
 * AddScheduleFabClickAction with the given coroutine scope and bottom-sheet state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.ui.screen2.navigate.AddScheduleFAB
import kotlinx.coroutines.CoroutineScope

internal class EditPlayListScreenFabContent(
    val onDeleteDelegate: MutableState<Boolean>,
    val scope: CoroutineScope,
    val modalBottomSheetState: ModalBottomSheetState
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Reading the state here makes the button appear or vanish whenever delete mode changes.
        if (!onDeleteDelegate.value) {
            AddScheduleFAB(AddScheduleFabClickAction(scope, modalBottomSheetState))
        }
    }
}
