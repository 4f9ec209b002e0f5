/*
 * Reads and writes AdDataResp as a JSON object with the keys item, androidversion, playstore and
 * version. fromJson walks the object once and matches each key by its index in options. It passes
 * each value to the AdItem adapter or the shared String adapter and records in mask0 whether item
 * was supplied. When the object closes, it builds the result through the primary constructor, or
 * through the reflective defaults constructor when item was absent. toJson writes all four keys in
 * a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AdDataRespJsonAdapter(moshi: Moshi) : JsonAdapter<AdDataResp?>() {
  /**
   * The indices 0 to 3 here are the cases matched in fromJson, so reordering these names changes
   * which branch handles which key.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("item", "androidversion","playstore", "version")

  private val nullableAdItemAdapter: JsonAdapter<AdDataResp.AdItem?> =
      moshi.adapter(AdDataResp.AdItem::class.java, emptySet(), "adItem")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "androidversion")

  @Volatile
  private var constructorRef:
      Constructor<AdDataResp>? = null

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("AdDataResp").append(')')
    }

  override fun fromJson(reader: JsonReader): AdDataResp {
    var adItem: AdDataResp.AdItem? = null
    var androidVersion: String? = null
    var playStore: String? = null
    var version: String? = null
    // Bit 0 is cleared once "item" has been read
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          adItem = nullableAdItemAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        // An explicit null value throws at once, while a missing key is caught only after the
        // loop.
        1 -> androidVersion =
            stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("androidversion", "androidversion",
                    reader)
        2 -> playStore =
            stringAdapter.fromJson(reader)?: throw Util.unexpectedNull("playstore", "playstore",
                    reader)
        3 -> version =
            stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe is -1 with bit 0 cleared, meaning item appeared, even as null, so no default is
    // needed.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AdDataResp(
        adItem = adItem,
        androidversion = androidVersion ?: throw Util.missingProperty("androidversion", "androidversion", reader),
        playstore = playStore ?: throw Util.missingProperty("playstore", "playstore", reader),
        version = version ?: throw Util.missingProperty("version", "version", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          AdDataResp::class.java.getDeclaredConstructor(AdDataResp.AdItem::class.java,
              String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Bit 0 of mask0 is still set here, so the synthetic constructor ignores the passed adItem
      // and uses its default of null.
      return localConstructor.newInstance(
        adItem,
          androidVersion ?: throw Util.missingProperty("androidversion", "androidversion", reader),
          playStore ?: throw Util.missingProperty("playstore", "playstore", reader),
          version ?: throw Util.missingProperty("version", "version", reader),
          mask0,
        /* DefaultConstructorMarker */
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AdDataResp?) {
    if (value_ == null) {
      // Null top-level values are rejected, and callers that need them wrap the adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item")
    nullableAdItemAdapter.toJson(writer, value_.adItem)
    writer.name("androidversion")
    stringAdapter.toJson(writer, value_.androidversion)
    writer.name("playstore")
    stringAdapter.toJson(writer, value_.playstore)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
