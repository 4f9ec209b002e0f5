/*
 * Builds new LocalDateTime values for a schedule's start and end by swapping in either a new
 * calendar date or a new clock time and keeping the other part from an existing value. The
 * ViewModel holds no state, so callers must keep each returned value.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.lifecycle.ViewModel

import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime

class TimeModeViewModel : ViewModel() {
    /**
     * Keeps originalDate's hour, minute and second; nanoseconds become zero, so an original
     * 09:30:15.5 yields 09:30:15 on startDate.
     */
    fun setStartDate(startDate: LocalDate, originalDate: LocalDateTime): LocalDateTime {
        return LocalDateTime.of(
            startDate.year,
            startDate.month,
            startDate.dayOfMonth,
            originalDate.hour,
            originalDate.minute,
            originalDate.second
        )
    }
    /**
     * Keeps originalDate's day; the sub-second parts of both inputs are dropped.
     */
    fun setStartTime(startTime: LocalTime, originalDate: LocalDateTime): LocalDateTime {
        return LocalDateTime.of(
            originalDate.year,
            originalDate.month,
            originalDate.dayOfMonth,
            startTime.hour,
            startTime.minute,
            startTime.second
        )

    }
    /**
     * Same merge as setStartDate, applied to the end value.
     */
    fun setEndDate(endDate: LocalDate, originalDate: LocalDateTime): LocalDateTime {
        return LocalDateTime.of(
            endDate.year,
            endDate.month,
            endDate.dayOfMonth,
            originalDate.hour,
            originalDate.minute,
            originalDate.second
        )
    }

    /**
     * Mirrors setStartTime for the end value; nanoseconds are dropped.
     */
    fun setEndTime(endTime: LocalTime, originalDate: LocalDateTime): LocalDateTime {
        return LocalDateTime.of(
            originalDate.year,
            originalDate.month,
            originalDate.dayOfMonth,
            endTime.hour,
            endTime.minute,
            endTime.second
        )
    }
}
