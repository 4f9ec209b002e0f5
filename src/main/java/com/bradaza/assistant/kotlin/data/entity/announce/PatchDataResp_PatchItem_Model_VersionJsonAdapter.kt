/*
 * Maps a JSON object with two required strings, "begin" and "end", to
 * PatchDataResp.PatchItem.Model.Version and back through Moshi's streaming API. fromJson reads the
 * names in any order with one shared String adapter and builds the Version only after the object
 * closes. toJson always writes begin and then end.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchDataResp_PatchItem_Model_VersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchDataResp.PatchItem.Model.Version>() {
    /**
     * selectName returns the position in this list, so 0 is "begin" and 1 is "end". Reordering it
     * must be matched in the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("begin", "end")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "begin")

    /**
     * 59 is the exact length: 21 prefix characters, 37 for the type name and 1 for ')'.
     */
    override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter(").append("PatchDataResp.PatchItem.Model.Version").append(')')
        }

    override fun fromJson(reader: JsonReader): PatchDataResp.PatchItem.Model.Version {
        var begin: String? = null
        var end: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, while a repeated key just overwrites the
                // earlier value.
                0 -> begin = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("begin",
                        "begin", reader)
                1 -> end = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("end", "end",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are only detected here, after the whole object has been consumed.
        return PatchDataResp.PatchItem.Model.Version(
            begin = begin ?: throw Util.missingProperty("begin", "begin", reader),
            end = end ?: throw Util.missingProperty("end", "end", reader)
        )
    }

    /**
     * A null value is refused, so callers must wrap the adapter with nullSafe to emit JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: PatchDataResp.PatchItem.Model.Version?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("begin")
        stringAdapter.toJson(writer, value_.begin)
        writer.name("end")
        stringAdapter.toJson(writer, value_.end)
        writer.endObject()
    }
}
