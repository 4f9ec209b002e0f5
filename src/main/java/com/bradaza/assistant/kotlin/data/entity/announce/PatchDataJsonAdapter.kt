/*
 * Converts PatchData to and from JSON with Moshi, handing each field to a per-type adapter that is
 * obtained once when this adapter is built. Reading matches each name against a fixed options
 * table, stores the value in a local variable and clears one bit of a mask for each field it sees.
 * If all eleven fields arrived, it calls PatchData's regular constructor. Otherwise it uses
 * reflection to call the constructor that takes that mask, so the missing parameters get their
 * declared defaults. Writing emits the fields in the same order as the options table.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.time.LocalDate

@OptIn(ExperimentalStdlibApi::class)
class PatchDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PatchData>() {
    @Volatile
    private var constructorRef: Constructor<PatchData>? = null
    /**
     * selectName returns an index into this table, so the order here must match the branch numbers
     * 0 to 10 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("title", "type", "recommend",
            "date", "fileSize", "description", "note", "supportVersion", "pdfUrl", "read",
            "updateTime")
    /**
     * Shared by the four non-null string fields: title, recommend, fileSize and description.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "title")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")
    private val localDateAdapter: JsonAdapter<LocalDate> =
            moshi.adapter(LocalDate::class.java, emptySet(), "date")
    /**
     * Has the same String type as stringAdapter. It is used for note and pdfUrl, the only two
     * fields where a JSON null is kept instead of rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "note")
    private val listOfVersionAdapter: JsonAdapter<List<PatchData.Version>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, PatchData.Version::class.java),
            emptySet(), "supportVersion")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "read")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "updateTime")

    /**
     * The capacity of 31 equals the length of the finished text: 21 characters for the prefix and
     * its parenthesis, 9 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PatchData").append(')')
    }

    override fun fromJson(reader: JsonReader): PatchData {
        var title: String? = null
        // type, read and updateTime start with primitive placeholders because the reflective
        // constructor needs non-null values for them; the mask tells that constructor to ignore a
        // placeholder when its field was absent.
        var type: Int? = 0
        var recommend: String? = null
        var date: LocalDate? = null
        var fileSize: String? = null
        var description: String? = null
        var note: String? = null
        var supportVersion: List<PatchData.Version>? = null
        var pdfUrl: String? = null
        var read: Boolean? = false
        var updateTime: Long? = 0L
        // All 32 bits start set, and each recognised field clears its own bit, from title at bit 0
        // to updateTime at bit 10; a bit that is still set means that field never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The value must be skipped as well as the name, so the reader is positioned
                    // at the next name before the loop continues.
                    reader.skipValue()
                }
                0 -> {
                    // Non-null fields reject an explicit JSON null by throwing the exception from
                    // unexpectedNull, which names the field and the reader's path.
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                            "title", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    recommend = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "recommend", "recommend", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    date = localDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date",
                            "date", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    fileSize = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "fileSize", "fileSize", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "description", "description", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit null still clears bit 6, so a JSON null for note is passed on as
                    // null instead of falling back to a default.
                    note = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    supportVersion = listOfVersionAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("supportVersion", "supportVersion", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    pdfUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    read = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("read",
                            "read", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    updateTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateTime", "updateTime", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffff800 has exactly the low 11 bits clear, which means every field was present, so
        // the plain constructor can be used and none of the !! assertions can fail. For example, a
        // payload missing only note leaves the mask at 0xfffff840 and takes the other branch.
        return if (mask0 == 0xfffff800.toInt()) {
            @Suppress("UNCHECKED_CAST")
            PatchData(
                title = title!!,
                type = type!!,
                recommend = recommend!!,
                date = date!!,
                fileSize = fileSize!!,
                description = description!!,
                note = note,
                supportVersion = supportVersion!!,
                pdfUrl = pdfUrl,
                read = read!!,
                updateTime = updateTime!!
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor: Constructor<PatchData> = this.constructorRef ?:
                    PatchData::class.java.getDeclaredConstructor(String::class.java, Int::class.java,
                    String::class.java, LocalDate::class.java, String::class.java, String::class.java,
                    String::class.java, List::class.java, String::class.java,
                    Boolean::class.java, Long::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // Passes the mask and a null marker after the eleven values; Kotlin's default-argument
            // constructor applies the declared default for each parameter whose mask bit is still
            // set.
            localConstructor.newInstance(
                title,
                type,
                recommend,
                date,
                fileSize,
                description,
                note,
                supportVersion,
                pdfUrl,
                read,
                updateTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PatchData?) {
        if (value_ == null) {
            // The adapter is non-nullable, so a null value is refused instead of being written as
            // JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Fields are written in the same order as the options table. Non-null fields are always
        // emitted, while whether a null note or pdfUrl appears depends on the writer's
        // serializeNulls setting.
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("recommend")
        stringAdapter.toJson(writer, value_.recommend)
        writer.name("date")
        localDateAdapter.toJson(writer, value_.date)
        writer.name("fileSize")
        stringAdapter.toJson(writer, value_.fileSize)
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("note")
        nullableStringAdapter.toJson(writer, value_.note)
        writer.name("supportVersion")
        listOfVersionAdapter.toJson(writer, value_.supportVersion)
        writer.name("pdfUrl")
        nullableStringAdapter.toJson(writer, value_.pdfUrl)
        writer.name("read")
        booleanAdapter.toJson(writer, value_.read)
        writer.name("updateTime")
        longAdapter.toJson(writer, value_.updateTime)
        writer.endObject()
    }
}
