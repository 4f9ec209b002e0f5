/*
 * Maps a JSON object with three required strings, "device", "startVersion" and "endVersion", to
 * PatchData.Version and back. fromJson collects the fields in any order and skips unknown keys,
 * then builds the Version once the object is closed. toJson emits the names in the fixed order
 * device, startVersion, endVersion. A single String adapter serves all three fields.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PatchData_VersionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchData.Version>() {
    /**
     * The position in this list is the index that selectName returns, matched by branches 0, 1 and
     * 2 below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("device", "startVersion",
            "endVersion")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "device")

    /**
     * 39 = 21 prefix characters + 17 for "PatchData.Version" + 1 for ')'.
     */
    override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("PatchData.Version").append(')')
        }

    override fun fromJson(reader: JsonReader): PatchData.Version {
        var device: String? = null
        var startVersion: String? = null
        var endVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A null from the string adapter means the JSON value was null. That is rejected
                // here rather than treated as absent.
                0 -> device = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("device",
                        "device", reader)
                1 -> startVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("startVersion", "startVersion", reader)
                2 -> endVersion = stringAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("endVersion", "endVersion", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both calls are needed, because selectName leaves an unmatched name
                    // unconsumed and the value would otherwise be read as the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The checks run in parameter order, so an object lacking both device and endVersion
        // reports device.
        return PatchData.Version(
            device = device ?: throw Util.missingProperty("device", "device", reader),
            startVersion = startVersion ?: throw Util.missingProperty("startVersion",
                "startVersion", reader),
            endVersion = endVersion ?: throw Util.missingProperty("endVersion", "endVersion",
                reader)
        )
    }

    /**
     * A null value throws, so nullable writes need the nullSafe wrapper.
     */
    override fun toJson(writer: JsonWriter, value_: PatchData.Version?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("device")
        stringAdapter.toJson(writer, value_.device)
        writer.name("startVersion")
        stringAdapter.toJson(writer, value_.startVersion)
        writer.name("endVersion")
        stringAdapter.toJson(writer, value_.endVersion)
        writer.endObject()
    }
}
