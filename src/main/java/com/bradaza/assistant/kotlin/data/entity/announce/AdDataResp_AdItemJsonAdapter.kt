/*
 * Converts AdDataResp.AdItem to and from a JSON object whose url and image keys are both required
 * strings. fromJson matches keys by their options index and skips unknown ones. Only after the
 * object ends does it check that both keys were seen. toJson writes url, then image.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AdDataResp_AdItemJsonAdapter(moshi: Moshi) : JsonAdapter<AdDataResp.AdItem?>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "image")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("AdDataResp.AdItem").append(')')
    }

  override fun fromJson(reader: JsonReader): AdDataResp.AdItem {
    var url: String? = null
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit null for url or image fails at once with unexpectedNull. A key that is
        // absent is reported later by missingProperty.
        0 -> url = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> image = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("image", "image", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If a key appears twice, its last value wins, because each match overwrites the local
    // variable.
    return AdDataResp.AdItem(
      url = url ?: throw Util.missingProperty("url", "url", reader),
      image = image ?: throw Util.missingProperty("image", "image", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AdDataResp.AdItem?) {
    // Null top-level values throw; wrap the adapter with nullSafe() to write them.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
