/*
 * Function object that stores each date state it receives into the given Compose MutableState,
 * replacing any earlier value.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

internal class DaySelectionHandler(
    private val day: MutableState<PeriodState.TimeState.DateState?>
) : (PeriodState.TimeState.DateState) -> Unit {
    override fun invoke(it: PeriodState.TimeState.DateState) {
        day.value = it
    }
}
