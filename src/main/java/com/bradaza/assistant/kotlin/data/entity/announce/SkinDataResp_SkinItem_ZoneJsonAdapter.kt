/*
 * Converts JSON objects with five string properties into SkinDataResp.SkinItem.Zone and back. Keys
 * are matched against a fixed table and unknown keys are skipped. Each of the five must appear
 * with a non-null string, or decoding fails. toJson emits them in table order and refuses a null
 * value.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [SkinDataResp.SkinItem.Zone].
 */
class SkinDataResp_SkinItem_ZoneJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SkinDataResp.SkinItem.Zone>() {

    /**
     * The index of each name is what selectName returns, matching branches 0 to 4 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "clock",
        "html",
        "image",
        "multimedia",
        "text"
    )
    /**
     * A single String adapter reads and writes all five properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "clock"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SkinDataResp.SkinItem.Zone)"

    override fun fromJson(reader: JsonReader): SkinDataResp.SkinItem.Zone {
        var clock: String? = null
        var html: String? = null
        var image: String? = null
        var multimedia: String? = null
        var text: String? = null

        reader.beginObject()
        // Repeated keys overwrite earlier values, and nextString turns a numeric value such as 3
        // into "3".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clock = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("clock", "clock", reader)
                1 -> html = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("html", "html", reader)
                2 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                3 -> multimedia = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("multimedia", "multimedia", reader)
                4 -> text = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("text", "text", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue discards the full unknown value, nested or not, before the next
                    // key is read.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing-key checks run in argument order after the object is closed, so an empty object
        // fails on clock first.
        return SkinDataResp.SkinItem.Zone(
            clock = clock ?: throw Util.missingProperty("clock", "clock", reader),
            html = html ?: throw Util.missingProperty("html", "html", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            multimedia = multimedia ?: throw Util.missingProperty(
                "multimedia",
                "multimedia",
                reader
            ),
            text = text ?: throw Util.missingProperty("text", "text", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SkinDataResp.SkinItem.Zone?) {
        // A null value is refused rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clock")
        stringAdapter.toJson(writer, value.clock)
        writer.name("html")
        stringAdapter.toJson(writer, value.html)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("multimedia")
        stringAdapter.toJson(writer, value.multimedia)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.endObject()
    }
}
