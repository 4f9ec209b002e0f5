/*
 * Click handler that sets the chip at index to the opposite of item's checked state, then reports
 * all chips in order as 1 or 0.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

internal class ReversionDayToggle(
    private val reversDayOptions: List<ChipSate>,
    private val index: Int,
    private val item: ChipSate,
    private val onReversDayChange: (List<Int>) -> Unit
) : () -> Unit {
    override fun invoke() {
        reversDayOptions[index].checked.value = !item.checked.value
        onReversDayChange(reversDayOptions.map { if (it.checked.value) 1 else 0 })
    }
}
