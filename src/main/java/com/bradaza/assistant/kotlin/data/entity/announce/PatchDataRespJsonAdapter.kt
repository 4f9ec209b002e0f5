/*
 * Converts the announce patch response between JSON and PatchDataResp with Moshi, using the keys
 * "item" and "version". fromJson walks the object once, sends each value to a list adapter or a
 * string adapter, and then builds the result. toJson writes the same two keys in a fixed order
 * through the same adapters. version is required and must not be null, while item may be absent or
 * null.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class PatchDataRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchDataResp>() {
    /**
     * selectName returns 0 for item, 1 for version and -1 for any other key, so the when branches
     * below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("item", "version")

    private val nullableListOfPatchItemAdapter: JsonAdapter<List<PatchDataResp.PatchItem>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
            PatchDataResp.PatchItem::class.java), emptySet(), "patchItem")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "version")

    override fun toString(): String = "GeneratedJsonAdapter(PatchDataResp)"

    override fun fromJson(reader: JsonReader): PatchDataResp {
        var patchItem: List<PatchDataResp.PatchItem>? = null
        var version: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // There is no null check here, so a missing or JSON-null item leaves patchItem
                // null; a repeated key overwrites the earlier value.
                0 -> patchItem = nullableListOfPatchItemAdapter.fromJson(reader)
                1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                    "version", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A JSON null for version has already thrown above, so a null version at this point means
        // the key never appeared.
        return PatchDataResp(
            patchItem = patchItem,
            version = version ?: throw Util.missingProperty("version", "version", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: PatchDataResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("item")
        nullableListOfPatchItemAdapter.toJson(writer, value.patchItem)

        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }
}
