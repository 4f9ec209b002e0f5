/*
 * Converts AccessResp.Data to and from a JSON object whose only known key, access_functions, holds
 * a list of strings handled by a list adapter taken from Moshi. Reading skips unknown keys and
 * fails if the list is missing or null; writing rejects a null value and emits that single key.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class AccessResp_DataJsonAdapter(moshi: Moshi) : JsonAdapter<AccessResp.Data>() {
    private val options: JsonReader.Options = JsonReader.Options.of("access_functions")

    /**
     * Built from a parameterized List<String> type so Moshi also resolves an adapter for the
     * string elements.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), setOf(),
            "accessFunctions")

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("AccessResp.Data").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessResp.Data {
            reader.beginObject()
            var accessFunctions: List<String>? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // An explicit JSON null fails here, while an absent key fails after the loop
                    // with missingProperty; there is no empty-list default.
                    0 -> accessFunctions = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("accessFunctions", "access_functions", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return AccessResp.Data(
                    accessFunctions = accessFunctions ?: throw
                            Util.missingProperty("accessFunctions", "access_functions", reader)
            )
    }

    override fun toJson(writer: JsonWriter, value: AccessResp.Data?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_functions")
        listOfStringAdapter.toJson(writer, value.accessFunctions)
        writer.endObject()
    }
}
