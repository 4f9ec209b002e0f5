/*
 * Callable that stores a whole week state into the given MutableState; WeekDayToggleHandler passes
 * it to onWeekClick as the setter for the week state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

// Week handlers
internal class WeekSelectionHandler(
    private val week: MutableState<PeriodState.TimeState.WeekState?>
) : (PeriodState.TimeState.WeekState) -> Unit {
    override fun invoke(it: PeriodState.TimeState.WeekState) {
        week.value = it
    }
}
