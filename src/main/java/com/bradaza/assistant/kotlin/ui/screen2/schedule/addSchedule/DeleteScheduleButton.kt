/*
 * A text button that first closes its dialog and then asks the action view model to delete the
 * held schedule, using that schedule's id.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel

class DeleteScheduleButton(
    private val actionVM: ActionScheduleViewModel,
    private val schedule: PeriodState,
    private val openDialog: MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The flag is cleared before the delete call, so the dialog is already closed if that call
        // throws. The label comes from PeriodScheduleScreenComposables.lambda_2.
        TextButton(
            onClick = {
                openDialog.value = false
                actionVM.deletePeriodSchedule(schedule.id)
            },
            content = PeriodScheduleScreenComposables.lambda_2
        )
    }
}
