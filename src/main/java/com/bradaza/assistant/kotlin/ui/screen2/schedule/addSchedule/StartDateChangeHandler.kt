/*
 * Callable that writes each picked LocalDateTime into the start-date MutableState; it does not
 * compare it with any end date.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

// Handler classes for date changes
internal class StartDateChangeHandler(
    private val start: MutableState<LocalDateTime>
) : (LocalDateTime) -> Unit {
    override fun invoke(it: LocalDateTime) {
        start.value = it
    }
}
