/*
 * Callable that copies the Boolean it receives into a MutableState flag, setting or clearing it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState

internal class EndDateClickHandler(
    private val endDateClick: MutableState<Boolean>
) : (Boolean) -> Unit {
    override fun invoke(it: Boolean) {
        endDateClick.value = it
    }
}
