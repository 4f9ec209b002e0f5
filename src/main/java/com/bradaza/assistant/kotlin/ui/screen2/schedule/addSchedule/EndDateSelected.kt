/*
 * Date callback that passes the chosen end date to onEndDateClick unchanged.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import java.time.LocalDate

internal class EndDateSelected(private val onEndDateClick: (LocalDate) -> Unit) :  (LocalDate) -> Unit{
    override fun invoke(endDate: LocalDate) {
        onEndDateClick(endDate)
    }
}
