/*
 * Reads and writes SkinDataResp as a JSON object with the keys "item" and "version". The item list
 * and the version string go through adapters taken from the supplied Moshi. fromJson matches each
 * name by index, keeps values in locals, and builds the object once the object ends. toJson writes
 * both keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SkinDataRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SkinDataResp>() {
  /**
   * Order matters: selectName returns 0 for "item" and 1 for "version", which are the branches
   * handled in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("item", "version")

  private val nullableListOfSkinItemAdapter: JsonAdapter<List<SkinDataResp.SkinItem>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SkinDataResp.SkinItem::class.java),
      emptySet(), "skinItem")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "version")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("SkinDataResp").append(')')
  }

  override fun fromJson(reader: JsonReader): SkinDataResp {
    var skinItem: List<SkinDataResp.SkinItem>? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> skinItem = nullableListOfSkinItemAdapter.fromJson(reader)
        // An explicit JSON null for version throws at once instead of being stored.
        1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If "version" never appeared, this fails with a missing-property error, while skinItem may
    // remain null.
    return SkinDataResp(
        skinItem = skinItem,
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: SkinDataResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Keys are always written as item then version, whatever order they were read in.
    writer.name("item")
    nullableListOfSkinItemAdapter.toJson(writer, value_.skinItem)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
