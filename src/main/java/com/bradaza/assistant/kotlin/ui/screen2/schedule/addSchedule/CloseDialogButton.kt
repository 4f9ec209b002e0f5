/*
 * A text button that closes its dialog on click by setting the shared open flag to false. Its
 * label content comes from PeriodScheduleScreenComposables.lambda_3.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class CloseDialogButton(private val openDialog: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        TextButton(
            onClick = { openDialog.value = false },
            content = PeriodScheduleScreenComposables.lambda_3
        )
    }
}
