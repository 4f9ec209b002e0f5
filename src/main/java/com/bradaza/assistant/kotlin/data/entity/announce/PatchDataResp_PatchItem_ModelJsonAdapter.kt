/*
 * Converts a patch model entry between JSON and PatchDataResp.PatchItem.Model, pairing a string
 * name with a nested Version object that Moshi's adapter for that type decodes. fromJson reads the
 * keys into locals and skips unknown ones, then builds the model only when both values are present
 * and not null. toJson writes name and then version.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchDataResp_PatchItem_ModelJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchDataResp.PatchItem.Model>() {
    /**
     * The order matters: index 0 selects name and index 1 selects version in the when below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "name")

    private val versionAdapter: JsonAdapter<PatchDataResp.PatchItem.Model.Version> =
        moshi.adapter(PatchDataResp.PatchItem.Model.Version::class.java, emptySet(), "version")

    override fun toString(): String = "GeneratedJsonAdapter(PatchDataResp.PatchItem.Model)"

    override fun fromJson(reader: JsonReader): PatchDataResp.PatchItem.Model {
        var name: String? = null
        var version: PatchDataResp.PatchItem.Model.Version? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                    "name", reader)
                // A JSON null for version throws unexpectedNull here and does not produce a model
                // without a version.
                1 -> version = versionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "version", "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null, which throws missingProperty naming
        // both the property and the JSON key.
        return PatchDataResp.PatchItem.Model(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PatchDataResp.PatchItem.Model?) {
        // Null values need a nullSafe wrapper, because this adapter writes only objects.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)

        writer.name("version")
        versionAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
