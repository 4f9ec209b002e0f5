/*
 * Tests whether a schedule rule covers a day, reading each flag list by index with getOrNull, so a
 * short or missing list counts as unset. Weekday flags use dayOfWeek.value % 7, turning Monday 1
 * to Sunday 7 into Sunday 0 to Saturday 6. The week of month is (day − 1 + weekday of the 1st) /
 * 7: in a month starting on Wednesday, the 5th is row (4 + 3) / 7 = 1. Reverse flags count back
 * from the last day, which is index 0.
 */
package com.bradaza.assistant.kotlin.utils

import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import java.time.LocalDate

fun firstDayOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(1)

/**
 * lengthOfMonth accounts for leap years, so February ends on the 29th in a leap year.
 */
fun lastDayOfMonth(date: LocalDate): LocalDate = date.withDayOfMonth(date.lengthOfMonth())

/**
 * Both ends count; with the end disabled every day from start on is in the period.
 */
fun checkBetweenPeriod(dateToCheck: LocalDate, start: LocalDate, end: LocalDate, disable: Boolean): Boolean =
    !dateToCheck.isBefore(start) && (disable || !dateToCheck.isAfter(end))

/**
 * week.weekday: 7 flags (0/1), Sunday first.
 */
fun checkOnWeekDate(dateToCheck: LocalDate, week: Time.Week): Boolean =
    week.weekday.getOrNull(dateToCheck.dayOfWeek.value % 7) == 1

/**
 * week.numWeek: 6 flags (0/1), one per row of the month's Sunday-first calendar.
 */
fun checkOnWeekOfMonth(dateToCheck: LocalDate, week: Time.Week): Boolean =
    week.numWeek.getOrNull((dateToCheck.dayOfMonth - 1 + firstDayOfMonth(dateToCheck).dayOfWeek.value % 7) / 7) == 1

/**
 * date.day: 31 flags from the 1st; date.reverse: flags from the last day of the month backwards.
 */
fun checkOnMonth(date: Time.Date, dateToCheck: LocalDate): Boolean =
    date.day.getOrNull(dateToCheck.dayOfMonth - 1) == 1 ||
            date.reverse?.getOrNull(dateToCheck.lengthOfMonth() - dateToCheck.dayOfMonth) == 1

/**
 * month: 12 flags (0/1), January first.
 */
fun checkOnMonthOfYear(dateToCheck: LocalDate, month: List<Int>): Boolean =
    month.getOrNull(dateToCheck.monthValue - 1) == 1
