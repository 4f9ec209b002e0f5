/*
 * Converts a clock resolution object with a "size" string list and a "count" string to and from
 * ClockDataResp.ClockItem.ClockResolution. It follows the same read-then-validate pattern: keys
 * may come in any order, and unknown keys are skipped. Both keys are required and may not be null.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class ClockDataResp_ClockItem_ClockResolutionJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ClockDataResp.ClockItem.ClockResolution>() {
  /**
   * Index 0 is "size" and index 1 is "count", matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("size", "count")

  /**
   * Passing List::class.java alone would lose the element type, so the parameterized List<String>
   * type makes Moshi read each array element as a string; an empty array yields an empty list and
   * passes the null check.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "size")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "count")

  override fun toString(): String = buildString(61) {
      append("GeneratedJsonAdapter(").append("ClockDataResp.ClockItem.ClockResolution").append(')')
      }

  public override fun fromJson(reader: JsonReader): ClockDataResp.ClockItem.ClockResolution {
    var size: List<String>? = null
    var count: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> size = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("size",
            "size", reader)
        // Moshi's nextString also returns a JSON number in string form, so a numeric count such as
        // 3 is read as "3".
        1 -> count = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("count", "count",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If either key never appeared, missingProperty throws here, after the whole object has been
    // consumed.
    return ClockDataResp.ClockItem.ClockResolution(
        size = size ?: throw Util.missingProperty("size", "size", reader),
        count = count ?: throw Util.missingProperty("count", "count", reader)
    )
  }

  /**
   * Writes "size" then "count"; a null resolution throws rather than writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: ClockDataResp.ClockItem.ClockResolution?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("size")
    listOfStringAdapter.toJson(writer, value_.size)
    writer.name("count")
    stringAdapter.toJson(writer, value_.count)
    writer.endObject()
  }
}
