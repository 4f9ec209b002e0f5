/*
 * Callback that forwards the week-days list to onWeekDaysChange unchanged.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

internal class PeriodModeWeekDaysChange(private val onWeekDaysChange: (List<Int>) -> Unit) :  (List<Int>) -> Unit{
    override fun invoke(weekDays: List<Int>){
        onWeekDaysChange(weekDays)
    }
}
