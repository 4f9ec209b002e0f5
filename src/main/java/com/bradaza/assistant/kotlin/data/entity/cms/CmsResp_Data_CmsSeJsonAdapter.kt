/*
 * Reads and writes CmsResp.Data.CmsSe objects with eight keys. Seven keys are required and must
 * not be null: index, name, mac, ip, red_mode, site_mode and connect_status. A JSON null for one
 * of them throws at once through unexpectedNull, and a missing one throws through missingProperty
 * after the whole object has been read. contextupdate_status is optional, and it alone is tracked
 * in mask0. Its presence decides between the direct constructor and the cached default-argument
 * constructor. Unknown keys are skipped, and toJson writes all eight keys in options order.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CmsResp_Data_CmsSeJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmsResp.Data.CmsSe>() {
  /**
   * Positions 0 to 7 here are the selectName results the when branches depend on, so reordering
   * names breaks the mapping.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "name", "mac", "ip",
      "red_mode", "site_mode", "connect_status", "contextupdate_status")

  /**
   * This one adapter is shared by index, red_mode, site_mode and connect_status; stringAdapter
   * likewise serves name, mac and ip.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "index")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val nullableContextupdateStatusAdapter:
      JsonAdapter<CmsResp.Data.CmsSe.ContextupdateStatus?> =
      moshi.adapter(CmsResp.Data.CmsSe.ContextupdateStatus::class.java, emptySet(), "cmsUpdate")

  @Volatile
  private var constructorRef: Constructor<CmsResp.Data.CmsSe>? = null

  override fun toString(): String = "GeneratedJsonAdapter(CmsResp.Data.CmsSe)"

  override fun fromJson(reader: JsonReader): CmsResp.Data.CmsSe {
    var index: Int? = null
    var name: String? = null
    var mac: String? = null
    var ip: String? = null
    var redMode: Int? = null
    var siteMode: Int? = null
    var status: Int? = null
    var cmsUpdate: CmsResp.Data.CmsSe.ContextupdateStatus? = null
    // Only bit 7 (0x80) is ever cleared here, for contextupdate_status; the required fields leave
    // the mask alone.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // The error names both the Kotlin property and the JSON key, which differ for red_mode,
          // site_mode and connect_status.
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        2 -> {
          mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
        }
        3 -> {
          ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
        }
        4 -> {
          redMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redMode",
              "red_mode", reader)
        }
        5 -> {
          siteMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteMode",
              "site_mode", reader)
        }
        6 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
              "connect_status", reader)
        }
        7 -> {
          // An explicit JSON null still clears bit 7, so cmsUpdate is passed as null rather than
          // given its default.
          cmsUpdate = nullableContextupdateStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF7F means contextupdate_status was present. An object without that key leaves mask0
    // at -1 and takes the else branch.
    if (mask0 == 0xffffff7f.toInt()) {
      return CmsResp.Data.CmsSe(
          index = index ?: throw Util.missingProperty("index", "index", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
          ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
          redMode = redMode ?: throw Util.missingProperty("redMode", "red_mode", reader),
          siteMode = siteMode ?: throw Util.missingProperty("siteMode", "site_mode", reader),
          status = status ?: throw Util.missingProperty("status", "connect_status", reader),
          cmsUpdate = cmsUpdate
      )
    } else {
      // The parameters are the eight properties in order, then the int mask and the marker; the
      // constructor is cached after the first lookup.
      val localConstructor: Constructor<CmsResp.Data.CmsSe> = this.constructorRef ?:
          CmsResp.Data.CmsSe::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          CmsResp.Data.CmsSe.ContextupdateStatus::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // The required fields are checked again here because this branch also needs them. mask0
      // still has bit 7 set, so cmsUpdate is replaced by its default.
      return localConstructor.newInstance(
          index ?: throw Util.missingProperty("index", "index", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          mac ?: throw Util.missingProperty("mac", "mac", reader),
          ip ?: throw Util.missingProperty("ip", "ip", reader),
          redMode ?: throw Util.missingProperty("redMode", "red_mode", reader),
          siteMode ?: throw Util.missingProperty("siteMode", "site_mode", reader),
          status ?: throw Util.missingProperty("status", "connect_status", reader),
          cmsUpdate,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: CmsResp.Data.CmsSe?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("mac")
    stringAdapter.toJson(writer, value_.mac)
    writer.name("ip")
    stringAdapter.toJson(writer, value_.ip)
    writer.name("red_mode")
    intAdapter.toJson(writer, value_.redMode)
    writer.name("site_mode")
    intAdapter.toJson(writer, value_.siteMode)
    writer.name("connect_status")
    // The status property goes out under connect_status, mirroring the read mapping.
    intAdapter.toJson(writer, value_.status)
    writer.name("contextupdate_status")
    // This key is written even when cmsUpdate is null, through the adapter from Moshi.
    nullableContextupdateStatusAdapter.toJson(writer, value_.cmsUpdate)
    writer.endObject()
  }
}
