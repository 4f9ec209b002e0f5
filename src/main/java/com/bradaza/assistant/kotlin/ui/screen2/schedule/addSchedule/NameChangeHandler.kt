/*
 * Callable that writes each edited name string into the schedule's name state, unchanged and
 * unchecked.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

// Handler classes for schedule properties
internal class NameChangeHandler(
    private val schedule: PeriodState
) : (String) -> Unit {
    override fun invoke(it: String) {
        schedule.name.value = it
    }
}
