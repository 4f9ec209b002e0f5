/*
 * Sets one day's checked state in maps, then reports every entry as 1 or 0 in the map's iteration
 * order.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState

internal class ScheduleCalendarDayChange(
    private val maps: Map<Int, MutableState<Boolean>>,
    private val index: Int,
    private val onWeeklyChange: (List<Int>) -> Unit
) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        // Keys start at 1, so index 0 updates key 1; getValue throws if the key is missing.
        maps.getValue(index + 1).value = checked
        onWeeklyChange(maps.map { if (it.value.value) 1 else 0 })
    }
}
