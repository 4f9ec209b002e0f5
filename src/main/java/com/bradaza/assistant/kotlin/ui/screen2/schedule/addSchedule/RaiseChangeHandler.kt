/*
 * Maps a Boolean switch onto the schedule's integer raise state: true stores 1 and false stores 0.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

internal class RaiseChangeHandler(
    private val schedule: PeriodState
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        schedule.raise.value = if (it) 1 else 0
    }
}
