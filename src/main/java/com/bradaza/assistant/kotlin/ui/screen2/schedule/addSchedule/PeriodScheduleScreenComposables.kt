/*
 * Holds composable blocks as values in an object, each built once and shared by every caller: a 5
 * dp progress spinner, ok and cancel labels for row-scoped slots, and a delete-schedule message.
 * Texts are read from string resources during composition, so they follow the current locale.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.header2

object PeriodScheduleScreenComposables {
    internal val lambda_1: @Composable () -> Unit = { CircularProgressIndicator(strokeWidth = 5.dp) }

    internal val lambda_2: @Composable (RowScope.() -> Unit) = { Text(text = stringResource(id = R.string.ok)) }
    internal val lambda_3: @Composable (RowScope.() -> Unit) =
        { Text(text = stringResource(id = R.string.cancel)) }
    /**
     * This block has no RowScope receiver, so it fits plain content slots, and its text uses the
     * theme's header2 style.
     */
    internal val lambda_4: @Composable (() -> Unit) = {
        Text(
            text = stringResource(id = R.string.dialog_delete_schedule),
            style = header2
        )
    }
}
