/*
 * Converts between JSON objects with the keys "item" and "version" and NewsDataResp values.
 * Reading walks the object once and sends each recognised key to a nested adapter obtained from
 * the Moshi instance passed in. It skips unknown keys and builds the result only after the closing
 * brace. Writing emits both keys in a fixed order.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class NewsDataRespJsonAdapter(moshi: Moshi) : JsonAdapter<NewsDataResp>() {
  /**
   * Indexes returned by selectName follow this order: 0 for "item", 1 for "version", -1 for any
   * other name.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("item", "version")

  private val newsItemListAdapter: JsonAdapter<List<NewsDataResp.NewsItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      NewsDataResp.NewsItem::class.java), setOf(), "newsItem")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(),
      "version")

  public override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("NewsDataResp").append(')') }

  public override fun fromJson(reader: JsonReader): NewsDataResp {
    var newsItem: List<NewsDataResp.NewsItem>? = null
    var version: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // There is no null check here, so an absent or JSON-null "item" leaves newsItem null.
        0 -> newsItem = newsItemListAdapter.fromJson(reader)
        1 -> version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
            "version", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A "version" key that never appeared fails here, only after the whole object has been
    // consumed.
    return NewsDataResp(
        newsItem= newsItem,
        version = version ?: throw Util.missingProperty("version", "version", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NewsDataResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("item")
    newsItemListAdapter.toJson(writer, value_.newsItem)
    writer.name("version")
    stringAdapter.toJson(writer, value_.version)
    writer.endObject()
  }
}
