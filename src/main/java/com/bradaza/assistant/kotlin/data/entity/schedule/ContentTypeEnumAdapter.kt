/*
 * Converts ContentType to and from its constant name when Moshi reads or writes JSON.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.ToJson

class ContentTypeEnumAdapter : JsonAdapter<ContentType>() {
    @FromJson
    override fun fromJson(reader: JsonReader): ContentType? {
        val stringValue = reader.nextString()
        // valueOf needs the exact constant name: "video_usb" works, but "VIDEO_USB" or an unknown
        // name throws IllegalArgumentException. Empty or whitespace-only text yields null.
        return if (stringValue.isBlank()) null else ContentType.valueOf(stringValue)
    }

    @ToJson
    override fun toJson(writer: JsonWriter, value: ContentType?) {
        when (value) {
            null -> writer.nullValue()
            else -> writer.value(value.name)
        }
    }
}
