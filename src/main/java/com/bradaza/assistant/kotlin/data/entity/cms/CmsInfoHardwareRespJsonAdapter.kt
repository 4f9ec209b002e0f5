/*
 * Converts CmsInfoHardwareResp to and from JSON with Moshi's streaming reader and writer. Reading
 * walks the object's keys once and hands each known value to a delegate adapter. Writing emits the
 * same "code" and "data" keys, so its output reads back unchanged.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmsInfoHardwareRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmsInfoHardwareResp>() {
    /**
     * The when branches below rely on this order: selectName gives 0 for "code", 1 for "data" and
     * -1 for any other key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "code")

    private val hardwareDataAdapter: JsonAdapter<CmsInfoHardwareResp.HardwareData> =
        moshi.adapter(CmsInfoHardwareResp.HardwareData::class.java, emptySet(), "cmsInfoHardware")

    /**
     * A capacity of 41 is the exact length of "GeneratedJsonAdapter(CmsInfoHardwareResp)", which
     * is 21 + 19 + 1 characters.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CmsInfoHardwareResp").append(')')
    }

    override fun fromJson(reader: JsonReader): CmsInfoHardwareResp {
        // These locals stay null until their key is seen, and a repeated key overwrites the
        // earlier value.
        var code: Int? = null
        var cmsInfoHardware: CmsInfoHardwareResp.HardwareData? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // An explicit JSON null fails at once with a JsonDataException naming both the
                // property and the key.
                0 ->
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code",
                        reader
                    )

                1 ->
                    cmsInfoHardware = hardwareDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "cmsInfoHardware",
                        "data",
                        reader
                    )

                else -> {
                    // Unknown keys are skipped, name and value together, so extra fields in the
                    // reply do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key missing from the object is reported only here, after the whole object has been
        // read.
        return CmsInfoHardwareResp(
            code = code ?: throw Util.missingProperty("code", "code", reader),
            cmsInfoHardware = cmsInfoHardware ?: throw Util.missingProperty(
                "cmsInfoHardware",
                "data",
                reader
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CmsInfoHardwareResp?) {
        // Callers who need null written out must wrap this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)

        writer.name("data")
        hardwareDataAdapter.toJson(writer, value_.cmsInfoHardware)
        writer.endObject()
    }
}
