/*
 * Converts JSON objects to SkinDataResp.SkinItem and back using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed name table. It hands each value to a
 * type-specific adapter fetched once from the Moshi instance and keeps the results in local
 * nullable variables until the item is built. Every property except resolution must be present and
 * non-null, and unknown keys are skipped. zone is decoded through a nested Zone adapter, while
 * resolution is kept as an untyped value. toJson writes all eight properties in a fixed order and
 * refuses a null item.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A [JsonAdapter] for [SkinDataResp.SkinItem].
 */
class SkinDataResp_SkinItemJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SkinDataResp.SkinItem>() {

    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must follow the same order; for example "zone" is index 7 and "id" is 0.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "url", "date", "downloads", "resolution", "description", "image", "zone"
    )
    /**
     * One String adapter serves every String property; the last argument only names a property for
     * Moshi's lookup messages.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        setOf(),
        "id"
    )
    /**
     * Values are read with nextLong, so date must be an integral number that fits in a Long; a
     * value such as 1.5 is rejected.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.java,
        setOf(),
        "date"
    )
    /**
     * With the untyped Any adapter, a JSON object arrives as a Map, an array as a List, a number
     * as a Double, and JSON null stays null.
     */
    private val nullableAnyAdapter: JsonAdapter<Any?> = moshi.adapter(
        Any::class.java,
        setOf(),
        "resolution"
    )
    private val zoneAdapter: JsonAdapter<SkinDataResp.SkinItem.Zone> =
        moshi.adapter(
            SkinDataResp.SkinItem.Zone::class.java,
            setOf(),
            "zone"
        )

    override fun toString(): String = "GeneratedJsonAdapter(SkinDataResp.SkinItem)"

    override fun fromJson(reader: JsonReader): SkinDataResp.SkinItem {
        var id: String? = null
        var url: String? = null
        var date: Long? = null
        var downloads: String? = null
        var resolution: Any? = null
        var description: String? = null
        var image: String? = null
        var zone: SkinDataResp.SkinItem.Zone? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, because each branch simply reassigns
            // its variable.
            when (reader.selectName(options)) {
                0 -> id = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)
                2 -> date = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("date", "date", reader)
                // nextString also accepts a JSON number and returns its text, so a downloads value
                // of 120 becomes "120"; a JSON null throws with the reader's path.
                3 -> downloads = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("downloads", "downloads", reader)
                // resolution has no null check, so an explicit null and an absent key both leave
                // it null.
                4 -> resolution = nullableAnyAdapter.fromJson(reader)
                5 -> description = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("description", "description", reader)
                6 -> image = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("image", "image", reader)
                7 -> zone = zoneAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("zone", "zone", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent required keys are detected only here, after the whole object has been consumed,
        // and the first missing one in argument order is reported; an empty object fails on id.
        return SkinDataResp.SkinItem(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            url = url ?: throw Util.missingProperty("url", "url", reader),
            date = date ?: throw Util.missingProperty("date", "date", reader),
            downloads = downloads ?: throw Util.missingProperty(
                "downloads",
                "downloads",
                reader
            ),
            resolution = resolution,
            description = description ?: throw Util.missingProperty(
                "description",
                "description",
                reader
            ),
            image = image ?: throw Util.missingProperty("image", "image", reader),
            zone = zone ?: throw Util.missingProperty("zone", "zone", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: SkinDataResp.SkinItem?) {
        // Writing a null item is refused here rather than emitting a JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("date")
        longAdapter.toJson(writer, value.date)
        writer.name("downloads")
        stringAdapter.toJson(writer, value.downloads)
        writer.name("resolution")
        // When the writer's serializeNulls setting is off, a null resolution drops the key
        // entirely instead of writing null.
        nullableAnyAdapter.toJson(writer, value.resolution)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("image")
        stringAdapter.toJson(writer, value.image)
        writer.name("zone")
        zoneAdapter.toJson(writer, value.zone)
        writer.endObject()
    }
}
