/*
 * Wraps a list-of-Int callback as a function object, passing each list straight through.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

class NumWeekChange(private val onNumWeekChange: (List<Int>) -> Unit) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        onNumWeekChange(it)
    }
}
