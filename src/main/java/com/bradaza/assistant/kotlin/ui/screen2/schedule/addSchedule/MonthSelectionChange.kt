/*
 * Stores the picked month list in month as given, replacing the previous list without any merging.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState

internal class MonthSelectionChange(private val month: MutableState<List<Int>?>) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        month.value = it
    }
}
