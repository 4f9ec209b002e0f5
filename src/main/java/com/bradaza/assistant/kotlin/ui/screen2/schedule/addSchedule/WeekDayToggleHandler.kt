/*
 * Forwards a checkbox toggle to onWeekClick together with fresh setters that wrap the same week
 * and day states. onWeekClick then decides which of the two selections to update.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

internal class WeekDayToggleHandler(
    private val week: MutableState<PeriodState.TimeState.WeekState?>,
    private val day: MutableState<PeriodState.TimeState.DateState?>
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        onWeekClick(
            isChecked,
            WeekSelectionHandler(week),
            DaySelectionHandler(day)
        )
    }
}
