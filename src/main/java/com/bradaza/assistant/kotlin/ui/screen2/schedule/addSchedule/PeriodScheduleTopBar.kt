/*
 * Draws the top bar of the period schedule screen. It has a centered title and a back button that
 * runs the back callback. It also has one text button whose click runs a SaveScheduleAction built
 * from the schedule, the mode, both view models and every date, week, month and day state holder
 * this class receives.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel
import java.time.LocalDateTime

@OptIn(ExperimentalMaterial3Api::class)
internal class PeriodScheduleTopBar(
    private val back: () -> Unit,
    private val schedule: PeriodState,
    private val mode: PeriodSchMode,
    private val actionVM: ActionScheduleViewModel,
    private val contentVM: MutableState<ContentScheduleViewModel>,
    private val start: MutableState<LocalDateTime>,
    private val end: MutableState<LocalDateTime>,
    private val endDateClick: MutableState<Boolean>,
    private val month: MutableState<List<Int>?>,
    private val week: MutableState<PeriodState.TimeState.WeekState?>,
    private val day: MutableState<PeriodState.TimeState.DateState?>
) {
    @Composable
    operator fun invoke() {
        // Uses light for both the normal and the scrolled container color, so the bar keeps one
        // color when content scrolls under it.
        val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
        containerColor = light,
        scrolledContainerColor = light
    )
        // The back button is made by constructing BackIconButton with back and invoking it at
        // once. The save action gets the MutableState holders rather than their values, so it can
        // read whatever they hold when the button is clicked.
        CenterAlignedTopAppBar(
        title = { Text(text = stringResource(R.string.ExecutionPeriod)) },
        navigationIcon = { BackIconButton(back)() },
        actions = {
            TextButton(
                onClick = SaveScheduleAction(
                    schedule = schedule,
                    mode = mode,
                    actionVM = actionVM,
                    contentVM = contentVM,
                    start = start,
                    end = end,
                    endDateClick = endDateClick,
                    month = month,
                    week = week,
                    day = day,
                )
            ) {
                // The label depends only on mode: Add shows the Add string, and any other mode
                // shows the save string.
                Text(
                    text = stringResource(if (mode == PeriodSchMode.Add) R.string.Add else R.string.save),
                    style = button
                )
            }
        },
        colors = colors
    )
    }
}
