/*
 * Builds an updated copy of a period schedule from the form's current state and passes it to the
 * action view model. The copy is edited when the mode is Edit and added in any other mode.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel
import java.time.LocalDateTime
import kotlinx.coroutines.flow.MutableStateFlow

class SaveScheduleAction(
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
) : () -> Unit {

    override fun invoke() {
        // The copy puts new state holders in contentType, time and itemSrc. Each holds the value
        // read at click time, and all other fields keep their values from schedule. The end's
        // disable is 0 when endDateClick is true and 1 otherwise. Week and date are kept only when
        // their select equals 1. For example, a week whose select is 0, or a null week, is stored
        // as null. Month is copied as it is, even when null.
        val new = schedule
            .copy(
                contentType = mutableStateOf(contentVM.value.contentType.value),
                time = mutableStateOf(
                    PeriodState.TimeState(
                        from = mutableStateOf(Time.From(datetime = start.value)),
                        to = mutableStateOf(Time.To(datetime = end.value, disable = if (endDateClick.value) 0 else 1)),
                        month = mutableStateOf(month.value),
                        week = mutableStateOf(if (week.value?.select == 1) week.value else null),
                        date = mutableStateOf(if (day.value?.select == 1) day.value else null)
                    )
                ),
                itemSrc = MutableStateFlow(contentVM.value.itemSrc.value)
            )
        // Any mode other than PeriodSchMode.Edit takes the add path, so a new mode value would
        // fall into adding.
        if (mode == PeriodSchMode.Edit)
            actionVM.editPeriodSchedule(new)
        else
            actionVM.addPeriodSchedule(new)
    }
}
