/*
 * Shows the schedule view model's current error as a snackbar. Unlike a suspending call, invoke
 * launches the display in the given scope and returns at once.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ScheduleErrorSnackbar(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val scheduleVM: ScheduleViewModel
) {

    operator fun invoke() {
        scope.launch {
            // The message is read inside the launched coroutine, so it takes the error value
            // present when the coroutine runs.
            val msg = context.getString(scheduleVM.errorMsg.value)
            snackbarHostState.showSnackbar(msg)
        }
    }
}
