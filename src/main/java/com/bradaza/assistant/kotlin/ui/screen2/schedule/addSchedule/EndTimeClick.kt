/*
 * Wraps a LocalTime callback in a function object that forwards each time unchanged.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import java.time.LocalTime

class EndTimeClick(private val onEndTimeClick: (LocalTime) -> Unit) : (LocalTime) -> Unit {
    override fun invoke(it: LocalTime) {
        onEndTimeClick(it)
    }
}
