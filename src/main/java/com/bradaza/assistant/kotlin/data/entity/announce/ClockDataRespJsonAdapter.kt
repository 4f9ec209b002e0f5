/*
 * Converts ClockDataResp to and from a JSON object by hand. Keys are matched by their position in
 * the options table, and each value is handed to an adapter obtained from Moshi: a list adapter
 * for item and a string adapter for version. fromJson collects the values in locals until
 * endObject and only then builds the object, so a version that is missing or null fails the whole
 * parse. toJson always writes both keys, in the order item and then version.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class ClockDataRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClockDataResp>() {

    /**
     * selectName returns 0 for item, 1 for version and -1 for any other key, so the when branches
     * in fromJson depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item",
            "version")

    private val nullableListOfClockItemAdapter:
            JsonAdapter<List<ClockDataResp.ClockItem>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
            ClockDataResp.ClockItem::class.java), emptySet(), "clockItem")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
            emptySet(), "version")

    override fun toString(): String {
        return StringBuilder(35)
                .append("GeneratedJsonAdapter(").append("ClockDataResp").append(')')
                .toString()
    }

    override fun fromJson(reader: JsonReader): ClockDataResp {
        // Stays null when item is absent or explicitly null, because clockItem is nullable.
        var clockItem: List<ClockDataResp.ClockItem>? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // clockItem
                    clockItem = nullableListOfClockItemAdapter.fromJson(reader)

                }
                1 -> {
                    // version
                    version = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("version", "version",
                                    reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value discards an unknown key together with
                    // its entire value, including any nested objects or arrays.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ClockDataResp(
                clockItem = clockItem,
                version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ClockDataResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        nullableListOfClockItemAdapter.toJson(writer, value_.clockItem)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
