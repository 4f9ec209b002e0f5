/*
 * Converts AccessResp to and from JSON, passing the integer and the nested Data object to adapters
 * taken from the Moshi instance at construction. fromJson reads known keys by their position in
 * options, skips all others, and records in a bit mask whether "data" appeared. That mask picks
 * between the plain constructor and a reflective constructor that applies data's default. toJson
 * writes both keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AccessRespJsonAdapter(moshi: Moshi) : JsonAdapter<AccessResp>() {
    /**
     * Indices match the when branches in fromJson: 0 is code, 1 is data.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, setOf(), "code")

    private val nullableDataAdapter: JsonAdapter<AccessResp.Data?> =
            moshi.adapter(AccessResp.Data::class.java, setOf(), "data")

    /**
     * Cached reflective constructor; concurrent first calls may each do the lookup and store an
     * equivalent result.
     */
    @Volatile
    private var constructorRef: Constructor<AccessResp>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("AccessResp").append(')')
    }

    override fun fromJson(reader: JsonReader): AccessResp {
            reader.beginObject()
            // All bits start set; bit 1 (value 2) stays set while data is absent, asking the
            // constructor to use data's default.
            var mask0 = -1
            var code: Int? = null
            var data: AccessResp.Data? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                            reader)
                    1 -> {
                        data = nullableDataAdapter.fromJson(reader)
                        mask0 = mask0 and 0xfffffffd.toInt()
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            when (mask0) {
                // Only bit 1 cleared means data was present, even as JSON null, so the plain
                // constructor suffices, e.g. {"code":0,"data":null}.
                0xfffffffd.toInt() -> {
                    return AccessResp(
                            code = code ?: throw Util.missingProperty("code", "code", reader),
                            data = data
                    )
                }
                else -> {
                    // Reflectively invoke the synthetic defaults constructor.
                    val localConstructor: Constructor<AccessResp> = this.constructorRef ?:
                            AccessResp::class.java.getDeclaredConstructor(Int::class.java,
                                    AccessResp.Data::class.java,
                            Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                                this.constructorRef = it
                            }
                    // For {"code":0} the mask stays -1, so data takes its declared default of
                    // null; the trailing null fills the marker parameter.
                    return localConstructor.newInstance(
                            code ?: throw Util.missingProperty("code", "code", reader),
                            data,
                            mask0,
                            null
                    )
                }
            }
    }

    override fun toJson(writer: JsonWriter, value: AccessResp?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value.code)
        writer.name("data")
        nullableDataAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
