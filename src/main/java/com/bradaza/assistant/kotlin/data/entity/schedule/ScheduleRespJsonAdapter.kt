/*
 * Reads and writes ScheduleResp as a JSON object with "code" and "data" keys, passing each value
 * to an adapter taken from the shared Moshi instance. fromJson accepts the keys in any order,
 * skips unknown ones and records in a bit mask whether "data" appeared. It then builds the result
 * through either the plain constructor or a cached reflective one that fills in defaults. toJson
 * writes both keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScheduleRespJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleResp>() {
  /**
   * The key order sets the indexes that selectName returns in fromJson: 0 for code and 1 for data.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

  private val intAdapter: JsonAdapter<Int> =
      moshi.adapter(Int::class.java, emptySet(), "code")

  private val nullableDataAdapter: JsonAdapter<ScheduleResp.Data?> =
      moshi.adapter(ScheduleResp.Data::class.java, emptySet(), "data")

  /**
   * The constructor is looked up once and reused, and Volatile makes the cached reference visible
   * across threads.
   */
  @Volatile
  private var constructorRef: Constructor<ScheduleResp>? = null

  override fun toString(): String = "GeneratedJsonAdapter(ScheduleResp)"

  override fun fromJson(reader: JsonReader): ScheduleResp {
    var code: Int? = null
    var data: ScheduleResp.Data? = null
    // The mask starts with all bits set, and clearing bit 1 records that data was read from JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for code fails here, while an absent code fails later at construction.
        0 -> code = intAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("code", "code", reader)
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
    // Reflectively create the object if any parameters have default values
    return if (mask0 == 0xfffffffd.toInt()) {
      ScheduleResp(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          data = data
      )
    } else {
      val localConstructor: Constructor<ScheduleResp> =
        this.constructorRef ?:
        ScheduleResp::class.java.getDeclaredConstructor(Int::class.java,
            ScheduleResp.Data::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
          .also { this.constructorRef = it }
      localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ScheduleResp?) {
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
