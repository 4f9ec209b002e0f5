/*
 * Adapts a Boolean callback into a no-argument action that always passes true.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

class SelectWeekTrueAction(private val onSelectWeekChange: (Boolean) -> Unit) : () -> Unit {
    override fun invoke() {
        onSelectWeekChange(true)
    }
}
