/*
 * Callback for forward day picks: each call passes the current DateState, possibly null, and the
 * chosen day counts to updateDay and stores its result in day.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

/**
 * 指定日期
 * @param it list<Int> 順數天數集合
 * @param day MutableState<PeriodState.TimeState.DateState>
 */
internal class DateSelectionChange(
    private val day: MutableState<PeriodState.TimeState.DateState?>
) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        day.value = updateDay(day.value, it)
    }
}
