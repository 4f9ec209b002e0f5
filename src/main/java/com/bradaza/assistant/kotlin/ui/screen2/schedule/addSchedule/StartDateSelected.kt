/*
 * Date callback that hands the chosen start date to onStartDateClick with no checks or conversion.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import java.time.LocalDate

internal class StartDateSelected(
    private val onStartDateClick: (LocalDate) -> Unit
) : (LocalDate) -> Unit {
    override fun invoke(startDate: LocalDate) {
        onStartDateClick(startDate)
    }
}
