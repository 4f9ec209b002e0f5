/*
 * Click handler that reports the chip index fixed at construction to onOptionChecked.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

internal class ChipSetOptionClick(
    private val onOptionChecked: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onOptionChecked(index)
    }
}
