/*
 * Room converters that store LocalDate and LocalDateTime as ISO-8601 text and read them back. A
 * null value maps to a null column and back again.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.TypeConverter
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

class DateConverter {
    //LocalDate to String
    @TypeConverter
    fun toLocalDate(value: String?): LocalDate? {
        return value?.let {
            // parse throws DateTimeParseException on any text not in ISO form.
            LocalDate.parse(value)
        }
    }

    @TypeConverter
    fun fromLocalDate(date: LocalDate?): String? {
        return date?.format(DateTimeFormatter.ISO_LOCAL_DATE)
    }


    //LocalDateTime to String
    @TypeConverter
    fun toLocalDateTime(value: String?): LocalDateTime? {
        return value?.let {
            LocalDateTime.parse(value)
        }
    }

    @TypeConverter
    fun fromLocalDateTime(time: LocalDateTime?): String? {
        return time?.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME)
    }

}
