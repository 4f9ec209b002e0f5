/*
 * Flips the chip at the given position, then reports every chip's checked state in order as 1 or
 * 0.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

internal class MonthOfYearToggle(
    private val reversDayOptions: List<ChipSate>,
    private val onMonthChange: (List<Int>) -> Unit
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        val itemReverse = reversDayOptions[i]
        itemReverse.checked.value = !itemReverse.checked.value
        // For example, three chips with only the second checked give [0, 1, 0].
        onMonthChange(reversDayOptions.map { if (it.checked.value) 1 else 0 })
    }
}
