/*
 * Replaces the week numbers within the current week state by passing the old state and the new
 * list to updateNumWeek and storing its result.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

internal class WeekNumChangeHandler(
    private val week: MutableState<PeriodState.TimeState.WeekState?>
) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        week.value = updateNumWeek(week.value, it)
    }
}
