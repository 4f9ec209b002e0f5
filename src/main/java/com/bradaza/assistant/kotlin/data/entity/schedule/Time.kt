/*
 * Describes when a schedule entry applies: a TimeLocType mode, a start and end datetime, an
 * optional month list and optional week and date rules.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import java.time.LocalDate
import java.time.LocalDateTime

data class Time (
    val time_type: TimeLocType,
    val from: From = From(),
    val to: To = To(),
    val month: List<Int>? = null,
    val week: Week? = null,
    val date: Date? = null
)
{
    /**
     * From and To default to the moment they are built, not to a fixed date.
     */
    data class From (var datetime: LocalDateTime = LocalDateTime.now())

    data class To (var datetime: LocalDateTime = LocalDateTime.now(), val disable: Int = 0)

    /**
     * Each field defaults to today's date at 00:00:00.
     */
    data class Datetime (
        val year: Int = LocalDate.now().year, val month: Int = LocalDate.now().monthValue,
        val date: Int = LocalDate.now().dayOfMonth, val hh: Int = 0,
        val mm: Int = 0, val ss: Int = 0 )

    data class Week (
        var select: Int,
        var numWeek: List<Int>,
        val weekday: List<Int>
    )
    data class Date (
        var select: Int,
        var day: List<Int>,
        var reverse: List<Int>? = null
    )

}
