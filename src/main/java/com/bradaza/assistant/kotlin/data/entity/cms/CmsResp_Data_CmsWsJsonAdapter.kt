/*
 * Reads and writes the JSON form of CmsResp.Data.CmsWs using Moshi, with one shared adapter per
 * value kind. fromJson matches each key against the options table and fills local variables. It
 * also records in a bit mask which of the five optional fields (connectStatus, parentMac, pId,
 * lastCompleted, syncStatus) actually appeared. If all five appeared, it calls the constructor
 * directly. Otherwise it calls the Kotlin default-arguments constructor through reflection and
 * caches that constructor for later calls. toJson writes all eleven keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class CmsResp_Data_CmsWsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CmsResp.Data.CmsWs>() {
  /**
   * The position of each key here is the number selectName returns in fromJson, so the order must
   * match the when branches. The keys red_mode and site_mode differ from the property names
   * redMode and siteMode.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("index", "ip", "mac", "name",
      "connectStatus", "parentMac", "pId", "red_mode", "site_mode", "lastCompleted", "syncStatus")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "index")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "ip")

  /**
   * The nullable adapters serve the properties that may be absent or null; the non-null adapters
   * above serve the required ones.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "connectStatus")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "parentMac")

  /**
   * Holds the reflective constructor after its first lookup, so later calls that need defaults
   * skip getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<CmsResp.Data.CmsWs>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("CmsResp.Data.CmsWs").append(')') }

  override fun fromJson(reader: JsonReader): CmsResp.Data.CmsWs {
    var index: Int? = null
    var ip: String? = null
    var mac: String? = null
    var name: String? = null
    var connectStatus: Int? = null
    var parentMac: String? = null
    var pId: Int? = null
    var redMode: Int? = null
    var siteMode: Int? = null
    var lastCompleted: Int? = null
    var syncStatus: Int? = null
    // Starts with every bit set; bit n stands for constructor parameter n, and a set bit tells the
    // default-arguments constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are consumed with their values, so extra fields in the payload are
          // ignored.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null for a required field throws here, while a missing key throws later
        // at construction.
        0 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        1 -> ip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ip", "ip", reader)
        2 -> mac = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mac", "mac", reader)
        3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)
        4 -> {
          connectStatus = nullableIntAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null is passed
          // through rather than replaced by the default.
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          parentMac = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          pId = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> redMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redMode",
            "red_mode", reader)
        8 -> siteMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("siteMode",
            "site_mode", reader)
        9 -> {
          lastCompleted = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          syncStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xfffff98f is the mask with bits 4, 5, 6, 9 and 10 cleared, meaning all five optional keys
    // were read. For example, if syncStatus is absent, the mask stays 0xfffffb8f… wait, bit 10
    // stays set, giving 0xfffffd8f… the mask ends as 0xfffffd8f, which does not match, so the
    // reflective path runs.
    if (mask0 == 0xfffff98f.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return CmsResp.Data.CmsWs(
        index = index ?: throw Util.missingProperty("index", "index", reader),
        ip = ip ?: throw Util.missingProperty("ip", "ip", reader),
        mac = mac ?: throw Util.missingProperty("mac", "mac", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        connectStatus = connectStatus,
        parentMac = parentMac,
        pId = pId,
        redMode = redMode ?: throw Util.missingProperty("redMode", "red_mode", reader),
        siteMode = siteMode ?: throw Util.missingProperty("siteMode", "site_mode", reader),
        lastCompleted = lastCompleted,
        syncStatus = syncStatus
      )
    }

    // Some defaults are missing; use the synthetic default-arguments constructor with the mask
    @Suppress("UNCHECKED_CAST")
    val localConstructor: Constructor<CmsResp.Data.CmsWs> = this.constructorRef ?:
        CmsResp.Data.CmsWs::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Int::class.javaObjectType,
        String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, Int::class.javaObjectType, Int::class.javaObjectType,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        // The lookup is stored so later calls reuse it.
        this.constructorRef = it }
    // The trailing mask selects which arguments get defaults, and the null fills the marker
    // parameter. The required fields still throw if they are missing.
    return localConstructor.newInstance(
        index ?: throw Util.missingProperty("index", "index", reader),
        ip ?: throw Util.missingProperty("ip", "ip", reader),
        mac ?: throw Util.missingProperty("mac", "mac", reader),
        name ?: throw Util.missingProperty("name", "name", reader),
        connectStatus,
        parentMac,
        pId,
        redMode ?: throw Util.missingProperty("redMode", "red_mode", reader),
        siteMode ?: throw Util.missingProperty("siteMode", "site_mode", reader),
        lastCompleted,
        syncStatus,
        mask0,
        null
    )
  }

  /**
   * Writes nullable properties through the nullable adapters; required ones use the non-null
   * adapters.
   */
  override fun toJson(writer: JsonWriter, value_: CmsResp.Data.CmsWs?) {
    if (value_ == null) {
      // A null top-level value is rejected; nullSafe() must wrap the adapter to allow it.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("ip")
    stringAdapter.toJson(writer, value_.ip)
    writer.name("mac")
    stringAdapter.toJson(writer, value_.mac)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("connectStatus")
    nullableIntAdapter.toJson(writer, value_.connectStatus)
    writer.name("parentMac")
    nullableStringAdapter.toJson(writer, value_.parentMac)
    writer.name("pId")
    nullableIntAdapter.toJson(writer, value_.pId)
    writer.name("red_mode")
    intAdapter.toJson(writer, value_.redMode)
    writer.name("site_mode")
    intAdapter.toJson(writer, value_.siteMode)
    writer.name("lastCompleted")
    nullableIntAdapter.toJson(writer, value_.lastCompleted)
    writer.name("syncStatus")
    nullableIntAdapter.toJson(writer, value_.syncStatus)
    writer.endObject()
  }
}
