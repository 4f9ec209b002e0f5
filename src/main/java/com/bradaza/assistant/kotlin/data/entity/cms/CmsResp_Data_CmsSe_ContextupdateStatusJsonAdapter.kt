/*
 * Reads and writes ContextupdateStatus, an object of two Int fields: the key "completedTime" maps
 * to completedTime and "status" maps to syncStatus. Both are required. A JSON null throws while
 * the value is read, and a missing key throws only after endObject. No mask or reflective
 * constructor is used, so the constructor is always called directly. Unknown keys are skipped.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CmsResp_Data_CmsSe_ContextupdateStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CmsResp.Data.CmsSe.ContextupdateStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("completedTime", "status")

  /**
   * The same Int adapter serves both fields.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "completedTime")

  override fun toString(): String = "GeneratedJsonAdapter(CmsResp.Data.CmsSe.ContextupdateStatus)"

  override fun fromJson(reader: JsonReader): CmsResp.Data.CmsSe.ContextupdateStatus {
    var completedTime: Int? = null
    var syncStatus: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          completedTime = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("completedTime",
              "completedTime", reader)
        }
        1 -> {
          // The key "status" feeds syncStatus, so the error reports both names.
          syncStatus = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("syncStatus",
              "status", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both missing-key checks run after the whole object has been consumed, so the reader already
    // sits past it when missingProperty is thrown.
    return CmsResp.Data.CmsSe.ContextupdateStatus(
        completedTime = completedTime ?: throw Util.missingProperty("completedTime",
            "completedTime", reader),
        syncStatus = syncStatus ?: throw Util.missingProperty("syncStatus", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CmsResp.Data.CmsSe.ContextupdateStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("completedTime")
    intAdapter.toJson(writer, value_.completedTime)
    // syncStatus is written back under "status", keeping the round trip symmetric with fromJson.
    writer.name("status")
    intAdapter.toJson(writer, value_.syncStatus)
    writer.endObject()
  }
}
