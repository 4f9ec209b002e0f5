package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

/**
 * Forwards the selected list of weekdays to the wrapped callback as it is.
 */
class WeekDaysChange(private val onWeekDaysChange: (List<Int>) -> Unit) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        onWeekDaysChange(it)
    }
}
