/*
 * Callback for weekday picks: each call passes the current WeekState, possibly null, and the
 * chosen weekday indexes to updateWeekDay and stores its result in week.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

/**
 * 每週選擇星期
 * @param it list<Int> 星期索引
 * @param week MutableState<PeriodState.TimeState.WeekState>
 */
internal class WeekDaysChange(
    private val week: MutableState<PeriodState.TimeState.WeekState?>
) : (List<Int>) -> Unit {
    override fun invoke(it: List<Int>) {
        week.value = updateWeekDay(week.value, it)
    }
}
