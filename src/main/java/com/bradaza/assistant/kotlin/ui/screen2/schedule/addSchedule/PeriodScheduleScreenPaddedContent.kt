/*
 * Builds the scrollable body of the period schedule add and edit screen as one lazy list item
 * whose controls read from and write to state holders passed in by the caller. Each control gets a
 * handler object that wraps the matching PeriodState field or MutableState, so edits go back into
 * those holders and recomposition redraws the list. Which time controls appear depends on the
 * schedule's current mode. The four content choices share the playlist type, bottom sheet state
 * and coroutine scope, and the delete button appears only in edit mode.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.component.DeleteButton
import com.bradaza.assistant.kotlin.ui.component.TextCheckBox
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import java.time.LocalDateTime

import kotlinx.coroutines.CoroutineScope

/**
 * Holds no state of its own: every field comes from the caller. The same MutableState instances
 * are both read for display and handed to the handlers that change them, so a handler's write is
 * what refreshes this screen.
 */
internal class PeriodScheduleScreenPaddedContent(
    private val schedule: PeriodState,
    private val mode: PeriodSchMode,
    private val startState: MutableState<LocalDateTime>,
    private val endState: MutableState<LocalDateTime>,
    private val endDateClickState: MutableState<Boolean>,
    private val weekState: MutableState<PeriodState.TimeState.WeekState?>,
    private val dayState: MutableState<PeriodState.TimeState.DateState?>,
    private val monthState: MutableState<List<Int>?>,
    private val openDialogState: MutableState<Boolean>,
    private val contentVMState: MutableState<ContentScheduleViewModel>,
    private val playListTypeState: MutableState<PlayListType>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
) {
    @Composable
    operator fun invoke(values: PaddingValues) {
        LazyColumn(
            modifier = Modifier
                .padding(values)
                .fillMaxSize()
                .background(light)
                .padding(horizontal = 15.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // All controls sit in a single item, so the list composes them as one unit. The 8dp
            // spacedBy arrangement only separates items, so it adds no gap between these controls.
            item {
                // Shown ticked only when status converts to exactly 1; any other value, such as 0
                // or 2, shows it unticked. The same rule applies to the high priority box below,
                // using raise.
                TextCheckBox(
                    text = stringResource(id = R.string.sch_enable),
                    isCheck = schedule.status.value.toInt() == 1,
                    onCheckedChange = ScheduleStatusSetter(schedule)
                )
                ScheduleName(name = schedule.name.value, onNameChange = NameChangeHandler(schedule))
                TextCheckBox(
                    text = stringResource(id = R.string.sch_high_priority),
                    isCheck = schedule.raise.value.toInt() == 1,
                    onCheckedChange = RaiseChangeHandler(schedule)
                )
                // isCreate is true only in Add mode. The mode handler also receives the month,
                // week and day states, so it has access to those selections when the mode changes.
                ScheduleMode(
                    modeIndex = schedule.mode.value.ordinal,
                    isCreate = mode == PeriodSchMode.Add,
                    onModeChange = ModeChangeHandler(
                        schedule = schedule,
                        month = monthState,
                        week = weekState,
                        day = dayState
                    )
                )
                // Time settings are shown for every mode except the location based one
                if (schedule.mode.value.index != TimeLocType.TimeModeLocation.index) {
                    // The week state feeds the date toggle, week days and week number handlers,
                    // and the day state feeds both DateSelectionChange and
                    // ReverseDateSelectionChange. These handlers therefore write to shared
                    // holders, and a change made through one of them is what the others see on the
                    // next recomposition.
                    PeriodMode(
                        type = schedule.mode.value,
                        startDateTime = startState.value,
                        endDateTime = endState.value,
                        onStartDateTimeChange = StartDateChangeHandler(startState),
                        onEndDateTimeChange = EndDateChangeHandler(endState),
                        endDateClicked = endDateClickState.value,
                        onEndDateClicked = EndDateClickHandler(endDateClickState),
                        monthList = monthState.value,
                        week = weekState.value,
                        date = dayState.value,
                        onDateSelect = WeekDayToggleHandler(
                            week = weekState,
                            day = dayState
                        ),
                        onWeekChange = WeekDaysChange(weekState),
                        onWeekSelect = WeekNumChangeHandler(weekState),
                        onTimeChange = DateSelectionChange(dayState),
                        onTimeSelect = ReverseDateSelectionChange(dayState),
                        onMonthSelect = MonthSelectionChange(monthState)
                    )
                }
                // All four content handlers get the same playlist type state, bottom sheet state
                // and scope and differ only in handler class, so they share one sheet and one
                // playlist type holder.
                ScheduleContent(
                    addMode = mode == PeriodSchMode.Add,
                    contentVM = contentVMState.value,
                    onVideoFileClick = VideoTypeSelected(
                        playListType = playListTypeState,
                        modalBottomSheetState = modalBottomSheetState,
                        scope = scope
                    ),
                    onImageFileClick = ImageTypeSelected(
                        playListType = playListTypeState,
                        modalBottomSheetState = modalBottomSheetState,
                        scope = scope
                    ),
                    onPlayListClick = PlayListTypeSelected(
                        playListType = playListTypeState,
                        modalBottomSheetState = modalBottomSheetState,
                        scope = scope
                    ),
                    showHtmlPage = HtmlCodeTypeSelected(
                        playListType = playListTypeState,
                        modalBottomSheetState = modalBottomSheetState,
                        scope = scope
                    )
                )
                Spacer(modifier = Modifier.height(6.dp))
                // In Add mode nothing follows the spacer. In Edit mode the click goes to
                // OpenDialogOnClick with openDialogState, and the 18dp bottom padding keeps the
                // button off the end of the list.
                if (mode == PeriodSchMode.Edit) {
                    DeleteButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 15.dp, end = 15.dp, bottom = 18.dp),
                        text = stringResource(id = R.string.delete),
                        onClick = OpenDialogOnClick(openDialogState)
                    )
                }
            }
        }
    }
}
