/*
 * Adapts a Boolean callback into a no-argument action that always passes false.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

class SelectWeekFalseAction(private val onSelectWeekChange: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelectWeekChange(false)
    }
}
