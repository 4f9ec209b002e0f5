/*
 * Reads and writes NewsDataResp.NewsItem as a JSON object with the string keys "url", "date" and
 * "title". One string adapter from Moshi serves all three fields. fromJson collects them in any
 * order and skips unknown keys before it constructs the item. toJson writes them back in the fixed
 * order url, date, title.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class NewsDataResp_NewsItemJsonAdapter(moshi: Moshi) :
    JsonAdapter<NewsDataResp.NewsItem>() {
  /**
   * A key's position in this list is the index selectName yields: url 0, date 1, title 2, and -1
   * for unmatched names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("url", "date", "title")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, setOf(), "url")

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("NewsDataResp.NewsItem").append(')') }

  public override fun fromJson(reader: JsonReader): NewsDataResp.NewsItem? {
    var url: String? = null
    var date: String? = null
    var title: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any of the three fields fails at once instead of being treated
        // as absent.
        0 -> url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
        1 -> date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value must be skipped as well as the name, or the next loop pass would read it as
          // a key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"url":"a","title":"b"} gets through the loop but throws here because date is
    // still null.
    return NewsDataResp.NewsItem(
        url = url ?: throw Util.missingProperty("url", "url", reader),
        date = date ?: throw Util.missingProperty("date", "date", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: NewsDataResp.NewsItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value_.url)
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.endObject()
  }
}
