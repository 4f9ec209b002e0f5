/*
 * Reads and writes one patch entry as a JSON object with nine keys, and maps the JSON key
 * "severity" to the recommend property. fromJson collects each value into a local and records in
 * mask0 whether addition and important were seen. It then calls either the primary constructor or,
 * when one of those keys is missing, the Kotlin default-argument constructor, which it finds by
 * reflection and caches in constructorRef. id, severity, date, size, description and url are
 * required and must not be null, while model, addition and important accept null. toJson writes
 * all nine keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PatchDataResp_PatchItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchDataResp.PatchItem>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "severity", "date",
        "size", "description", "model", "addition", "important", "url")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    /**
     * model is typed Any, so its value is whatever Moshi's generic adapter builds from the JSON,
     * such as a map for an object.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(),
        "model")

    private val nullablePatchAdditionAdapter: JsonAdapter<PatchDataResp.PatchItem.PatchAddition?> =
        moshi.adapter(PatchDataResp.PatchItem.PatchAddition::class.java, emptySet(), "addition")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "important")

    @Volatile
    private var constructorRef: Constructor<PatchDataResp.PatchItem>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PatchDataResp.PatchItem)"

    override fun fromJson(reader: JsonReader): PatchDataResp.PatchItem {
        var id: String? = null
        var recommend: String? = null
        var date: String? = null
        var size: String? = null
        var description: String? = null
        var model: Any? = null
        var addition: PatchDataResp.PatchItem.PatchAddition? = null
        var important: String? = null
        var url: String? = null
        // Every bit starts set, and a set bit tells the default-argument constructor to use that
        // parameter's default. Bit 6 (0x40) and bit 7 (0x80) match the zero-based parameter
        // positions of addition and important.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                    reader)
                // The JSON key is severity but the property is recommend, so the error names both.
                1 -> recommend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "recommend", "severity", reader)
                2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                    "date", reader)
                3 -> size = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
                    "size", reader)
                4 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "description", "description", reader)
                5 -> model = nullableAnyAdapter.fromJson(reader)
                6 -> {
                    addition = nullablePatchAdditionAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null is
                    // kept and does not fall back to the default.
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    important = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                8 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url",
                    "url", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both defaulted properties were present, so the primary constructor can be used directly.
        return if (mask0 == 0xffffff3f.toInt()) {
            // This branch runs only when mask0 equals 0xffffff3f, which is -1 with 0x40 and 0x80
            // cleared; that happens once both the addition and important keys have been read.
            PatchDataResp.PatchItem(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                recommend = recommend ?: throw Util.missingProperty("recommend", "severity",
                    reader),
                date = date ?: throw Util.missingProperty("date", "date", reader),
                size = size ?: throw Util.missingProperty("size", "size", reader),
                description = description ?: throw Util.missingProperty("description",
                    "description", reader),
                model = model,
                addition = addition,
                important = important,
                url = url ?: throw Util.missingProperty("url", "url", reader)
            )
        } else {
            // Example: if only addition appears, mask0 is -1 and not 0x40 = 0xffffffbf, so this
            // branch runs with bit 7 still set and important takes its default. The lookup
            // signature ends with the mask as a primitive int and the marker type.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef
                ?: PatchDataResp.PatchItem::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        Any::class.java, PatchDataResp.PatchItem.PatchAddition::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // Arguments follow the constructor's parameter order, with mask0 and a null marker
            // last, and the required values are still checked before the call.
            localConstructor.newInstance(
                id ?: throw Util.missingProperty("id", "id", reader),
                recommend ?: throw Util.missingProperty("recommend", "severity", reader),
                date ?: throw Util.missingProperty("date", "date", reader),
                size ?: throw Util.missingProperty("size", "size", reader),
                description ?: throw Util.missingProperty("description", "description", reader),
                model,
                addition,
                important,
                url ?: throw Util.missingProperty("url", "url", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: PatchDataResp.PatchItem?) {
        // A null entry throws here and is not written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)

        writer.name("severity")
        stringAdapter.toJson(writer, value.recommend)

        writer.name("date")
        stringAdapter.toJson(writer, value.date)

        writer.name("size")
        stringAdapter.toJson(writer, value.size)

        writer.name("description")
        stringAdapter.toJson(writer, value.description)

        writer.name("model")
        nullableAnyAdapter.toJson(writer, value.model)

        writer.name("addition")
        nullablePatchAdditionAdapter.toJson(writer, value.addition)

        writer.name("important")
        nullableStringAdapter.toJson(writer, value.important)

        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.endObject()
    }
}
