/*
 * Callable that writes each picked LocalDateTime into the end-date MutableState, so readers of
 * that state see the change.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

internal class EndDateChangeHandler(
    private val end: MutableState<LocalDateTime>
) : (LocalDateTime) -> Unit {
    override fun invoke(it: LocalDateTime) {
        end.value = it
    }
}
