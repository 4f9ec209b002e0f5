/*
 * Checkbox handler that ignores the value it receives and reports the opposite of the captured
 * endDateCheck.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

internal class EndDateCheckToggle(
    private val onEndDateCheck: (Boolean) -> Unit,
    private val endDateCheck: Boolean
) : (Boolean) -> Unit {
    override fun invoke(endDate: Boolean) {
        onEndDateCheck(!endDateCheck)
    }
}
