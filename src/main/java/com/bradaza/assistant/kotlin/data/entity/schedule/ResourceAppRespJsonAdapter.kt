/*
 * Converts ResourceAppResp to and from JSON with Moshi's streaming reader and writer. It hands the
 * code field to an Int adapter and the data field to a Data adapter, both taken from the same
 * Moshi instance.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResourceAppRespJsonAdapter(moshi: Moshi): JsonAdapter<ResourceAppResp>() {

    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "code")

    private val dataAdapter: JsonAdapter<ResourceAppResp.Data> = moshi.adapter(ResourceAppResp.Data::class.java, setOf(), "data")

    override fun fromJson(reader: JsonReader): ResourceAppResp {
        var code: Int? = null
        var data: ResourceAppResp.Data? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns 0 for "code", 1 for "data" and -1 for any other key. Unknown keys
            // are skipped with their values, and if a key repeats, its last value wins.
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> data = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input leaves its local variable null, which throws a
        // missing-property error here instead of building a partial object.
        return ResourceAppResp(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResourceAppResp?) {
        // A null value is rejected rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
    override fun toString(): String = "GeneratedJsonAdapter(ResourceAppResp)"
}
