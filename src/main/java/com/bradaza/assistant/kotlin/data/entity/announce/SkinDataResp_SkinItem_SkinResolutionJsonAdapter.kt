/*
 * Converts JSON objects to SkinDataResp.SkinItem.SkinResolution and back with Moshi's streaming
 * API. All six properties are strings read through one shared String adapter. Each must be present
 * and non-null, and unknown keys are skipped. fromJson gathers values in local variables while
 * scanning keys, then checks for missing ones only after the object closes. toJson writes the six
 * properties in a fixed order and refuses a null value.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [SkinDataResp.SkinItem.SkinResolution].
 */
class SkinDataResp_SkinItem_SkinResolutionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SkinDataResp.SkinItem.SkinResolution>() {

    /**
     * The index order here drives the when branches in fromJson: "portrait" is 0 and "image" is 5,
     * so reordering one without the other assigns values to the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "portrait",
        "height",
        "width",
        "customize",
        "extended",
        "image",
    )
    /**
     * Shared by all six properties; the "portrait" argument only labels the lookup.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "portrait"
    )

    override fun toString(): String = "GeneratedJsonAdapter(SkinDataResp.SkinItem.SkinResolution)"

    override fun fromJson(reader: JsonReader): SkinDataResp.SkinItem.SkinResolution {
        var portrait: String? = null
        var height: String? = null
        var width: String? = null
        var customize: String? = null
        var extended: String? = null
        var image: String? = null

        reader.beginObject()
        // The loop ends at the object's closing brace; a duplicated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> portrait = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("portrait", "portrait", reader)
                // Because nextString also returns a number's text, a numeric height such as 1080
                // is stored as "1080"; a JSON null throws with the reader's path.
                1 -> height = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("height", "height", reader)
                2 -> width = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("width", "width", reader)
                3 -> customize = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("customize", "customize", reader)
                4 -> extended = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("extended", "extended", reader)
                5 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole unknown value, including nested objects or
                    // arrays, so scanning resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in argument order, so an object lacking both height and image
        // fails on height.
        return SkinDataResp.SkinItem.SkinResolution(
            portrait = portrait ?: throw Util.missingProperty(
                "portrait",
                "portrait",
                reader
            ),
            height = height ?: throw Util.missingProperty("height", "height", reader),
            width = width ?: throw Util.missingProperty("width", "width", reader),
            customize = customize ?: throw Util.missingProperty(
                "customize",
                "customize",
                reader
            ),
            extended = extended ?: throw Util.missingProperty("extended", "extended", reader),
            image = image ?: throw Util.missingProperty("image", "image", reader)
        )
    }

    /**
     * Keys are written in the same order as the name table, and a null value is refused rather
     * than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SkinDataResp.SkinItem.SkinResolution?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("portrait")
        stringAdapter.toJson(writer, value.portrait)
        writer.name("height")
        stringAdapter.toJson(writer, value.height)
        writer.name("width")
        stringAdapter.toJson(writer, value.width)
        writer.name("customize")
        stringAdapter.toJson(writer, value.customize)
        writer.name("extended")
        stringAdapter.toJson(writer, value.extended)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.endObject()
    }
}
