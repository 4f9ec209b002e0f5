/*
 * Pins down the calendar helpers with fixed dates. It covers month start and end, including leap
 * and common February and a date already on the last day. It covers the six Sunday-first calendar
 * rows a week rule picks. It covers period checks that count both ends or, with the open-end flag,
 * every day from the start on. Each test builds its rule objects inline and only asserts return
 * values, so the tests share no state and run in any order.
 */
package com.bradaza.assistant.kotlin.utils

import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.LocalDate

/** The date helpers the schedule's month request and day rules rest on. */
class ScheduleDateTest {
    private fun d(y: Int, m: Int, day: Int) = LocalDate.of(y, m, day)

    @Test
    fun monthBounds() {
        assertEquals(d(2024, 2, 1), firstDayOfMonth(d(2024, 2, 17)))
        assertEquals(d(2024, 2, 29), lastDayOfMonth(d(2024, 2, 17)))
        assertEquals(d(2023, 2, 28), lastDayOfMonth(d(2023, 2, 1)))
        assertEquals(d(2024, 12, 31), lastDayOfMonth(d(2024, 12, 31)))
    }

    @Test
    fun weekOfMonthCountsSundayFirstRows() {
        // September 2024 starts on a Sunday: the 7th (Saturday) is still row one, the 8th row two
        val first = Time.Week(1, listOf(1, 0, 0, 0, 0, 0), List(7) { 1 })
        // With all seven weekdays switched on, only the row flag decides the result.
        assertTrue(checkOnWeekOfMonth(d(2024, 9, 1), first))
        assertTrue(checkOnWeekOfMonth(d(2024, 9, 7), first))
        assertFalse(checkOnWeekOfMonth(d(2024, 9, 8), first))
        // March 2024 starts on a Friday: Sunday the 31st falls in the sixth row
        val sixth = Time.Week(1, listOf(0, 0, 0, 0, 0, 1), List(7) { 1 })
        assertTrue(checkOnWeekOfMonth(d(2024, 3, 31), sixth))
        assertFalse(checkOnWeekOfMonth(d(2024, 3, 30), sixth))
    }

    @Test
    fun periodCountsBothEndsAndOpenEnd() {
        val start = d(2024, 1, 31)
        val end = d(2024, 2, 2)
        assertFalse(checkBetweenPeriod(d(2024, 1, 30), start, end, false))
        assertTrue(checkBetweenPeriod(start, start, end, false))
        assertTrue(checkBetweenPeriod(end, start, end, false))
        assertFalse(checkBetweenPeriod(d(2024, 2, 3), start, end, false))
        // With the open-end flag set, a date years past the end still counts, yet a day before the
        // start is still refused.
        assertTrue(checkBetweenPeriod(d(2030, 2, 3), start, end, true))
        assertFalse(checkBetweenPeriod(d(2024, 1, 30), start, end, true))
        // a date rule with no reverse flags reads the day flags only
        assertTrue(checkOnMonth(Time.Date(1, List(31) { if (it == 30) 1 else 0 }, null), d(2024, 1, 31)))
        assertFalse(checkOnMonth(Time.Date(1, List(31) { 0 }, null), d(2024, 1, 31)))
    }
}
