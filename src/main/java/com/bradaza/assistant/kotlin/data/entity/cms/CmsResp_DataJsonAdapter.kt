/*
 * Converts between a JSON object and CmsResp.Data, mapping the key "cms-ws" to cmsWs and "cms" to
 * cmsSe, each a nullable list read and written by a list adapter that Moshi supplies for the
 * element type. While reading, fromJson clears one bit of mask0 for each of the two keys it meets
 * and skips any other key. If both keys were present it calls the constructor directly; otherwise
 * it calls the Kotlin default-argument constructor, looked up once and cached, so absent
 * properties take their defaults. toJson always writes both keys, in the same order as options.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CmsResp_DataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmsResp.Data>() {
  /**
   * The order of these names fixes the indexes selectName returns, so 0 must stay cms-ws and 1
   * must stay cms to match the branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("cms-ws", "cms")

  private val nullableListOfCmsWsAdapter: JsonAdapter<List<CmsResp.Data.CmsWs>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CmsResp.Data.CmsWs::class.java),
      emptySet(), "cmsWs")

  private val nullableListOfCmsSeAdapter: JsonAdapter<List<CmsResp.Data.CmsSe>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, CmsResp.Data.CmsSe::class.java),
      emptySet(), "cmsSe")

  @Volatile
  private var constructorRef: Constructor<CmsResp.Data>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CmsResp.Data)"

  override fun fromJson(reader: JsonReader): CmsResp.Data {
    var cmsWs: List<CmsResp.Data.CmsWs>? = null
    var cmsSe: List<CmsResp.Data.CmsSe>? = null
    // All bits start set, and each key seen clears its own bit: bit 0 for cms-ws, bit 1 for cms.
    // Example: only cms-ws present gives 0xFFFFFFFE.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          cmsWs = nullableListOfCmsWsAdapter.fromJson(reader)
          // A key whose value is JSON null still clears its bit, so an explicit null is passed on
          // as given rather than replaced by the default.
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          cmsSe = nullableListOfCmsSeAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFFC means both bits were cleared, so every argument is known and the plain
    // constructor is enough.
    if (mask0 == 0xfffffffc.toInt()) {
      return CmsResp.Data(
          cmsWs = cmsWs,
          cmsSe = cmsSe
      )
    } else {
      // The reflective lookup happens only when the field is still null. Two threads racing here
      // may both do it, and either result can be stored.
      val localConstructor: Constructor<CmsResp.Data> = this.constructorRef ?:
          CmsResp.Data::class.java.getDeclaredConstructor(List::class.java, List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Bits still set in mask0 tell this constructor which arguments to replace with their
      // defaults; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          cmsWs,
          cmsSe,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CmsResp.Data?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("cms-ws")
    nullableListOfCmsWsAdapter.toJson(writer, value_.cmsWs)
    writer.name("cms")
    nullableListOfCmsSeAdapter.toJson(writer, value_.cmsSe)
    writer.endObject()
  }
}
