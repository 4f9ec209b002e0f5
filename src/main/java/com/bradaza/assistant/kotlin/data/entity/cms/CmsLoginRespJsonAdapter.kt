/*
 * Converts JSON objects with the keys code and data to and from CmsLoginResp. Reading walks the
 * object once, filling local variables and a bitmask that records which defaultable constructor
 * parameters appeared. That mask then selects either the plain constructor or a cached reflective
 * one that lets Kotlin supply defaults. Writing emits both keys in a fixed order through the
 * delegate adapters created in the constructor.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CmsLoginRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CmsLoginResp>() {
    /**
     * selectName returns positions in this list, so 0 means code and 1 means data; the when
     * branches below depend on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
        "code")

    private val nullableDataAdapter: JsonAdapter<CmsLoginResp.Data?> =
        moshi.adapter(CmsLoginResp.Data::class.java, emptySet(), "data")

    /**
     * Holds the reflective constructor after the first lookup so later reads skip
     * getDeclaredConstructor; volatile so other threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<CmsLoginResp>? = null

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("CmsLoginResp").append(')') }

    override fun fromJson(reader: JsonReader): CmsLoginResp {
        var code: Int? = null
        var data: CmsLoginResp.Data? = null
        // All bits set means every defaultable parameter is missing; bit 1 (0x2) stands for data,
        // and code has no bit because it is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = intAdapter.fromJson(reader)
                    // An explicit JSON null for code fails here, while an absent code fails later
                    // as a missing property.
                    if (code == null) {
                        throw Util.unexpectedNull("code", "code", reader)
                    }
                }
                1 -> {
                    data = nullableDataAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: when data was read, even as null, the mask is -1 and 0xfffffffd, which equals
        // this constant, so the normal constructor runs; when data is absent the mask stays -1 and
        // the reflective path asks Kotlin for data's default.
        if (mask0 == 0xfffffffd.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return CmsLoginResp(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                data = data
            )
        } else {
            val localConstructor: Constructor<CmsLoginResp> = this.constructorRef ?:
            CmsLoginResp::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                CmsLoginResp.Data::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "code", reader),
                data,
                mask0,
                null
            )
        }
    }

    /**
     * Both keys are always written; a null data is handed to the nullable delegate rather than
     * being skipped here.
     */
    override fun toJson(writer: JsonWriter, value_: CmsLoginResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("data")
        nullableDataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
