package com.bradaza.assistant.kotlin.repository

import android.util.Log
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

const val PORTRAIT = "1"

val dateFormatter = DateTimeFormatter.ofPattern("yyyy/MM/dd")
/**
 * Parses an English "MMM dd, yyyy" string such as "Mar 05, 2024"; any parse failure falls back to
 * java.util.Date's legacy string parser.
 */
fun stringToLocalDate(date: String): LocalDate {
    val javaFormatter = java.text.SimpleDateFormat(
        "MMM dd, yyyy",
        java.util.Locale.ENGLISH
    ) // 指定英文日期格式
    try {
        val javaDate = javaFormatter.parse(date)
        val javaTime = javaDate?.time

        Log.d("LocalDate", "java date: $javaDate")
        Log.d("LocalDate", "java date time: $javaTime")
        Log.d("LocalDate", "java date time/1000 = ${javaTime?.div(1000)}")

        // A null parse result leaves instant null, and ofInstant then throws, which sends control
        // to the fallback below.
        val instant = javaTime?.let { Instant.ofEpochMilli(it) } // 使用instant獲取正確時間
        // Dates are taken in the device's default zone, so the same instant can give a different
        // day on another device.
        val date = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate() // 根據系統時區取得LocalDate

        Log.d("LocalDate", "LocalDate =: $date")
        return date
    } catch (e: Exception) {
        e.printStackTrace()

        // This fallback is not guarded; a string it cannot read throws out of this function.
        val javaDate = java.util.Date(date)
        val instant = Instant.ofEpochMilli(javaDate.time)
        val date = LocalDateTime.ofInstant(instant, ZoneId.systemDefault()).toLocalDate() // 根據系統時區取得LocalDate

        Log.d("LocalDate", "LocalDate =: $date")
        return date
    }
}
/**
 * Takes seconds since the epoch, not milliseconds: 86400 gives 1970-01-02 in UTC.
 */
fun longToLocalDate(time: Long): LocalDate {
    val date = LocalDateTime.ofInstant(Instant.ofEpochSecond(time), ZoneId.systemDefault()).toLocalDate()
    return date
}
