/*
 * Checks cardEventToday, which answers whether a schedule's time rule falls on a given day, for
 * each repeat mode. One builder makes a Time that runs from 08:00 on the first day to 18:00 on the
 * last. It takes an optional open-end flag and optional month, week and date rules. Each test then
 * varies only the day it asks about. A null time, or a missing rule that the mode needs, is
 * expected to give false.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.app.Application
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.LocalDate
import java.time.LocalDateTime

/**
 * The day rules behind the Schedule tab's cards and calendar dots.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CardEventTodayTest {

    /**
     * The disable value becomes Time.To's second argument. As openEnd shows, 1 lets the period run
     * on past its end date.
     */
    private fun time(
        type: TimeLocType, from: LocalDate, to: LocalDate, disable: Int = 0,
        month: List<Int>? = null, week: Time.Week? = null, date: Time.Date? = null
    ) = Time(
        time_type = type,
        from = Time.From(from.atTime(8, 0)),
        to = Time.To(LocalDateTime.of(to.year, to.month, to.dayOfMonth, 18, 0), disable),
        month = month, week = week, date = date
    )

    private fun d(y: Int, m: Int, day: Int) = LocalDate.of(y, m, day)

    @Test
    fun once_coversItsRangeOnly() {
        val t = time(TimeLocType.TimeModeRunonce, d(2024, 3, 10), d(2024, 3, 12))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeRunonce, t, d(2024, 3, 9)))
        assertEquals(true, cardEventToday(TimeLocType.TimeModeRunonce, t, d(2024, 3, 10)))
        assertEquals(true, cardEventToday(TimeLocType.TimeModeRunonce, t, d(2024, 3, 12)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeRunonce, t, d(2024, 3, 13)))
    }

    @Test
    fun openEnd_coversEveryDayFromStart() {
        val t = time(TimeLocType.TimeModeDaily, d(2024, 3, 10), d(2024, 3, 12), disable = 1)
        // The end is open, so a day long after the end date still counts, while the start still
        // bounds the period.
        assertEquals(true, cardEventToday(TimeLocType.TimeModeDaily, t, d(2025, 1, 1)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeDaily, t, d(2024, 3, 9)))
        // With no time at all, no day gets a card.
        assertEquals(false, cardEventToday(TimeLocType.TimeModeDaily, null, d(2024, 3, 10)))
    }

    @Test
    fun weekly_matchesTheChosenWeekdays() {
        // Sunday first: Monday and Wednesday
        val week = Time.Week(1, List(6) { 1 }, listOf(0, 1, 0, 1, 0, 0, 0))
        val t = time(TimeLocType.TimeModeWeekly, d(2024, 3, 1), d(2024, 3, 31), week = week)
        // Monday the 4th and Wednesday the 6th match, and Tuesday the 5th does not. The Monday
        // that opens the next month lies past the end date.
        assertEquals(true, cardEventToday(TimeLocType.TimeModeWeekly, t, d(2024, 3, 4)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeWeekly, t, d(2024, 3, 5)))
        assertEquals(true, cardEventToday(TimeLocType.TimeModeWeekly, t, d(2024, 3, 6)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeWeekly, t, d(2024, 4, 1)))
        // A weekly schedule without its week rule matches no day.
        assertEquals(false, cardEventToday(TimeLocType.TimeModeWeekly, t.copy(week = null), d(2024, 3, 4)))
    }

    @Test
    fun monthly_daysOfMonthAndFromTheEnd() {
        val date = Time.Date(1, List(31) { if (it == 14) 1 else 0 }, listOf(1) + List(9) { 0 })
        val t = time(TimeLocType.TimeModeMonthly, d(2024, 1, 1), d(2024, 12, 31), date = date)
        // Index 14 is day 15. The one reverse flag set is the first, which stands for the last day
        // of each month here. It matches the 29th of a leap February and the 30th of April, but
        // not the 28th.
        assertEquals(true, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 2, 15)))
        // the last day of a leap February
        assertEquals(true, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 2, 29)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 2, 28)))
        assertEquals(true, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 4, 30)))
    }

    @Test
    fun monthly_weekOfMonth() {
        // the Sunday of the second calendar row; March 2024 starts on a Friday
        val week = Time.Week(1, listOf(0, 1, 0, 0, 0, 0), listOf(1, 0, 0, 0, 0, 0, 0))
        val t = time(TimeLocType.TimeModeMonthly, d(2024, 1, 1), d(2024, 12, 31), week = week)
        // The first row holds only Friday the 1st and Saturday the 2nd, so Sunday the 3rd opens
        // row two. Sunday the 10th is in row three, and Monday the 4th is the wrong weekday.
        assertEquals(true, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 3, 3)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 3, 10)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeMonthly, t, d(2024, 3, 4)))
    }

    @Test
    fun yearly_needsTheMonth() {
        // Time.Date with two arguments has no reverse flags. Day 1 is chosen, and month index 2 is
        // March.
        val date = Time.Date(1, listOf(1) + List(30) { 0 })
        val months = List(12) { if (it == 2) 1 else 0 }
        val t = time(TimeLocType.TimeModeYearly, d(2024, 1, 1), d(2026, 12, 31), month = months, date = date)
        assertEquals(true, cardEventToday(TimeLocType.TimeModeYearly, t, d(2025, 3, 1)))
        assertEquals(false, cardEventToday(TimeLocType.TimeModeYearly, t, d(2025, 4, 1)))
        // Without a month list, a yearly rule never matches, even on its chosen day.
        assertEquals(false, cardEventToday(TimeLocType.TimeModeYearly, t.copy(month = null), d(2025, 3, 1)))
    }
}
