/*
 * Converts one clock item between a JSON object and ClockDataResp.ClockItem using Moshi. fromJson
 * walks the object's keys in any order and holds each value in a nullable local. After the whole
 * object is read, it builds the item and throws if any of the eight keys was absent. All seven
 * string fields share one String adapter, and the nested "resolution" object goes through a
 * ClockResolution adapter taken from the same Moshi instance. toJson writes the eight keys in a
 * fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ClockDataResp_ClockItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClockDataResp.ClockItem>() {
  /**
   * selectName returns a key's index in this list, so the when branches below depend on this
   * order; for example "resolution" matches as 4 and "image" as 7.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "url", "date", "downloads",
      "resolution", "type", "description", "image")

  /**
   * This one adapter serves every string field, not only "id".
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * The nested object is handled by whatever adapter Moshi supplies for ClockResolution, so its
   * own required-key rules apply inside this item.
   */
  private val clockResolutionAdapter: JsonAdapter<ClockDataResp.ClockItem.ClockResolution> =
      moshi.adapter(ClockDataResp.ClockItem.ClockResolution::class.java, emptySet(), "resolution")

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ClockDataResp.ClockItem").append(')') }

  public override fun fromJson(reader: JsonReader): ClockDataResp.ClockItem {
    var id: String? = null
    var url: String? = null
    var date: String? = null
    var downloads: String? = null
    var resolution: ClockDataResp.ClockItem.ClockResolution? = null
    var type: String? = null
    var description: String? = null
    var image: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws here at once, while a key that never appears is caught only
        // after the loop by missingProperty; a repeated key simply overwrites the earlier value.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        2 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        3 -> downloads = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("downloads",
            "downloads", reader)
        4 -> resolution = clockResolutionAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("resolution", "resolution", reader)
        5 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
        6 -> description = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("description", "description", reader)
        7 -> image = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("image", "image",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName alone would leave the value unread, so the next hasNext/selectName call would
          // land on it; skipValue keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    // The closing brace is consumed only after every key has been visited, so the missing-key
    // checks below see the full object.
    reader.endObject()
    return ClockDataResp.ClockItem(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        url = url ?: throw Util.missingProperty("url", "url", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        downloads = downloads ?: throw Util.missingProperty("downloads", "downloads", reader),
        resolution = resolution ?: throw Util.missingProperty("resolution", "resolution", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader),
        image = image ?: throw Util.missingProperty("image", "image", reader)
    )
  }

  /**
   * Nothing is filtered out: each key is always written, even if the object was read with its keys
   * in another order.
   */
  public override fun toJson(writer: JsonWriter, value_: ClockDataResp.ClockItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("downloads")
    stringAdapter.toJson(writer, value_.downloads)
    writer.name("resolution")
    // The resolution is written as a nested object by the same adapter used for reading it.
    clockResolutionAdapter.toJson(writer, value_.resolution)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("description")
    stringAdapter.toJson(writer, value_.description)
    writer.name("image")
    stringAdapter.toJson(writer, value_.image)
    writer.endObject()
  }
}
