/*
 * Converts JSON objects with the keys token, version and access_functions to and from
 * CmsLoginResp.Data. Reading fills one local per key plus a bitmask of which defaultable
 * parameters appeared; token must be present and non-null, while version and access_functions may
 * be null or absent. After the object ends, the mask decides between the direct constructor and a
 * cached reflective constructor that applies Kotlin defaults for keys that were not present.
 * Writing always emits all three keys in the same fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CmsLoginResp_DataJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmsLoginResp.Data>() {
    /**
     * selectName returns 0, 1 or 2 by position in this list and -1 for any other key, matching the
     * when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("token", "version", "access_functions")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "token")

    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "version")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "accessFunctions")

    @Volatile
    private var constructorRef: Constructor<CmsLoginResp.Data>? = null

    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("CmsLoginResp.Data").append(')') }

    override fun fromJson(reader: JsonReader): CmsLoginResp.Data {
        var token: String? = null
        var version: Int? = null
        var accessFunctions: List<String>? = null
        // Bit 1 (0x2) tracks version and bit 2 (0x4) tracks access_functions; a cleared bit means
        // the key was present, even if its value was null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    token = stringAdapter.fromJson(reader)
                    // An explicit JSON null for token fails here; an absent token fails later as a
                    // missing property.
                    if (token == null) {
                        throw Util.unexpectedNull("token", "token", reader)
                    }
                }
                1 -> {
                    version = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    accessFunctions = nullableListOfStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown keys are consumed with their values so the reader stays positioned
                    // on the next name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff9 is -1 with bits 1 and 2 cleared, meaning both optional keys were seen.
        // Example: if only version is present the mask is 0xfffffffd, so the reflective path runs
        // and access_functions takes its declared default.
        if (mask0 == 0xfffffff9.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CmsLoginResp.Data(
                token = token ?: throw Util.missingProperty("token", "token", reader),
                version = version,
                accessFunctions = accessFunctions
            )
        } else {
            // The synthetic constructor takes the three values, the mask and a marker argument;
            // each set bit tells it to replace that parameter with its default.
            val localConstructor: Constructor<CmsLoginResp.Data> = this.constructorRef ?:
            CmsLoginResp.Data::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaObjectType, List::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                token ?: throw Util.missingProperty("token", "token", reader),
                version,
                accessFunctions,
                mask0,
                null
            )
        }
    }

    /**
     * Null optional values are passed to the delegate adapters as null, so the output keeps the
     * same key order in every case.
     */
    override fun toJson(writer: JsonWriter, value_: CmsLoginResp.Data?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("token")
        stringAdapter.toJson(writer, value_.token)
        writer.name("version")
        nullableIntAdapter.toJson(writer, value_.version)
        writer.name("access_functions")
        nullableListOfStringAdapter.toJson(writer, value_.accessFunctions)
        writer.endObject()
    }
}
