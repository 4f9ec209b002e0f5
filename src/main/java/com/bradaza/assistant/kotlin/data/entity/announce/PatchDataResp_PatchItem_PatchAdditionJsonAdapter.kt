/*
 * Reads and writes a PatchDataResp.PatchItem.PatchAddition as a JSON object holding one required
 * string, "url", ignoring any other keys on input.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchDataResp_PatchItem_PatchAdditionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchDataResp.PatchItem.PatchAddition>() {
    /**
     * selectName yields 0 for "url" and -1 for every other name, which drives the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "url")

    /**
     * 59 = 21 for the prefix + 37 for "PatchDataResp.PatchItem.PatchAddition" + 1 for ')'.
     */
    override fun toString(): String = buildString(59) {
            append("GeneratedJsonAdapter(").append("PatchDataResp.PatchItem.PatchAddition").append(')')
        }

    override fun fromJson(reader: JsonReader): PatchDataResp.PatchItem.PatchAddition {
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // With duplicate "url" keys the last one wins, and an explicit null value throws
                // rather than being stored.
                0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An input of {}, or one with only unknown keys, reaches here with url still null and
        // fails as a missing property.
        return PatchDataResp.PatchItem.PatchAddition(
            url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    /**
     * Output is always {"url":...}, and a null input throws unless the adapter is wrapped with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: PatchDataResp.PatchItem.PatchAddition?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.endObject()
    }
}
