/*
 * Reads and writes GroupResp for Moshi. fromJson matches each key against a fixed options table,
 * sends "code" to the Int adapter and "data" to the Data adapter, and builds GroupResp only when
 * both were read. toJson writes the same two keys back, in the order code then data.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GroupRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GroupResp>() {
  /**
   * The list index selects the branch in fromJson: "code" is 0 and "data" is 1, so reordering this
   * list would swap the two branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "code")

  private val dataAdapter: JsonAdapter<GroupResp.Data> =
      moshi.adapter(GroupResp.Data::class.java, emptySet(), "data")

  public override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(GroupResp)") }

  public override fun fromJson(reader: JsonReader): GroupResp {
    var code: Int? = null
    var data_: GroupResp.Data? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for either key throws unexpectedNull. A repeated key overwrites the earlier
        // value, so the last one wins.
        0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        1 -> data_ = dataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A local that is still null means its key never appeared, which throws missingProperty naming
    // both the Kotlin property and the JSON key.
    return GroupResp(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        data = data_ ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GroupResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
