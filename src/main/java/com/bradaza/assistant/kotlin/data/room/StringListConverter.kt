/*
 * Stores a List<String> as one JSON array string through a Room type converter.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.TypeConverter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class StringListConverter {

    private val moshi: Moshi = Moshi.Builder().build()

    /**
     * A parameterized List<String> type, so Moshi decodes each element as a String.
     */
    val stringsType = Types.newParameterizedType(List::class.java, String::class.java)
    private val stringsAdapter = moshi.adapter<List<String>>(stringsType)

    @TypeConverter
    fun stringToStringList(string: String): List<String> {
        // A JSON null maps to an empty list, so Room hands entities a non-null list.
        return stringsAdapter.fromJson(string) ?: listOf()
    }

    @TypeConverter
    fun stringListToString(strings: List<String>): String {
        return stringsAdapter.toJson(strings)
    }

}
