/*
 * Reads and writes CmsResp JSON the way Moshi's code generator does, handing the code value to an
 * Int adapter and the data object to a nullable CmsResp.Data adapter. fromJson walks the object's
 * keys, skips unknown ones, and records in a bitmask which defaulted parameters were seen, then
 * picks either the plain constructor or a reflective one that fills in defaults. toJson writes
 * both keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CmsRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmsResp>() {
  /**
   * The order of these names fixes the indexes that selectName returns, which the when branches in
   * fromJson match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "data")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

  private val nullableDataAdapter: JsonAdapter<CmsResp.Data?> =
      moshi.adapter(CmsResp.Data::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<CmsResp>? = null

  override fun toString(): String = buildString(29) {
      append("GeneratedJsonAdapter(").append("CmsResp").append(')')
    }

  override fun fromJson(reader: JsonReader): CmsResp {
    var code: Int? = null
    var data: CmsResp.Data? = null
    // A set bit marks a parameter that still needs its default. Bit 1 (value 2) stands for data,
    // the only parameter with a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null for code fails here at once. A missing code key fails later through
          // missingProperty.
          code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        }
        1 -> {
          data = nullableDataAdapter.fromJson(reader)
          // Clearing bit 1 records that data came from the JSON, even as an explicit null, so its
          // default is not applied.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // With "data" present, mask0 is 0xfffffffd and the public constructor runs. With it absent,
    // mask0 stays -1 and the synthetic constructor supplies data's default.
    return if (mask0 == 0xfffffffd.toInt()) {
      CmsResp(
          code = code ?: throw Util.missingProperty("code", "code", reader),
          data = data
      )
    } else {
      // The reflective lookup runs once and is then reused from the volatile field on later calls.
      val localConstructor = this.constructorRef ?:
          CmsResp::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, CmsResp.Data::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      localConstructor.newInstance(
          code ?: throw Util.missingProperty("code", "code", reader),
          data,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CmsResp?) {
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
