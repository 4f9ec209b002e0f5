/*
 * Turns a mode index into the schedule's TimeLocType, then resets the month, week and day
 * selection states to fit that mode. The mode is written first, and the when block reads it back
 * to decide which states to fill and which to clear.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType

internal class ModeChangeHandler(
    private val schedule: PeriodState,
    private val month: MutableState<List<Int>?>,
    private val week: MutableState<PeriodState.TimeState.WeekState?>,
    private val day: MutableState<PeriodState.TimeState.DateState?>
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        // The index picks an entry by declaration order; any value outside the range of entries
        // throws ArrayIndexOutOfBoundsException before any state is reset.
        schedule.mode.value = TimeLocType.values()[value]
        // Six ones mark every week number as selected; only weekly mode uses this list.
        val allWeeks = List(6) { 1 }
        val allMonths = listOf(1) + List(11) { 0 }  // Only the first month selected

        // Yearly and monthly modes keep a day state; weekly mode clears it. Only yearly mode keeps
        // a month list.
        when (schedule.mode.value) {
            TimeLocType.TimeModeYearly -> {
                month.value = allMonths
                week.value = initWeek()
                day.value = initDay()
            }
            TimeLocType.TimeModeMonthly -> {
                month.value = null
                week.value = initWeek()
                day.value = initDay()
            }
            TimeLocType.TimeModeWeekly -> {
                month.value = null
                week.value = initWeek(initNumWeek = allWeeks)
                day.value = null
            }
            TimeLocType.TimeModeRunonce,
            TimeLocType.TimeModeDaily,
            TimeLocType.TimeModeLocation -> {
                week.value = null
                month.value = null
                day.value = null
            }
            // Required because the mode state is nullable; in this case nothing is reset.
            null -> {}
        }
    }
}
