/*
 * Moshi adapter that reads a Time.Datetime and turns it into a LocalDateTime, and writes one back
 * in the same shape. Zero date parts are filled in while reading: a zero year and month mean
 * today's date, and other zero month or day values become 1.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import java.time.LocalDate
import java.time.LocalDateTime

class LocalDateTimeAdapter {
    @FromJson
    fun fromJson(respDateTime: Time.Datetime): LocalDateTime {
        // Today's date is read once per call and used only when the year and month are both zero.
        val date = LocalDate.now()
        val time: LocalDateTime
        // Only the time of day counts here; the day field is ignored, so hh=8, mm=30, ss=0 gives
        // today at 08:30:00.
        if (respDateTime.year == 0 && respDateTime.month == 0) {
            time = LocalDateTime.of(
                date.year,
                date.monthValue, date.dayOfMonth, respDateTime.hh,
                respDateTime.mm, respDateTime.ss
            )
        } else {
            // The day field also passes through validMonth, so a nonzero year with month 0 and day
            // 0 becomes January 1 of that year. Out-of-range values, such as hh=25, make
            // LocalDateTime.of throw.
            time = LocalDateTime.of(
                respDateTime.year,
                validMonth(respDateTime.month), validMonth(respDateTime.date), respDateTime.hh,
                respDateTime.mm, respDateTime.ss
            )
        }
        return time
    }

    /**
     * The full year, month and day are always written. A time-only value that was read in
     * therefore comes back out with today's date.
     */
    @ToJson
    fun toJson(dateTime: LocalDateTime): Time.Datetime {
        return Time.Datetime(
            dateTime.year,
            dateTime.monthValue, dateTime.dayOfMonth, dateTime.hour, dateTime.minute,
            dateTime.second
        )
    }

    /**
     * 0 does not exist, set to 1
     */
    private fun validMonth(respMonth: Int): Int {
        // Only zero is changed; negative or too-large values pass through unchanged.
        return if (respMonth == 0) 1 else respMonth
    }
}
