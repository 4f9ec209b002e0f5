/*
 * Converts ResourceImageVideoResp to and from a JSON object with the keys code and data, handing
 * each value to an adapter that Moshi supplies when this adapter is built. Reading accepts the
 * keys in any order and skips unknown ones, but fails if either key is missing or null; writing
 * always emits code then data.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
public class ResourceImageVideoRespJsonAdapter(moshi: Moshi) :
		JsonAdapter<ResourceImageVideoResp>() {
	public override fun toString(): String = buildString {
		append("GeneratedJsonAdapter(")
		append("ResourceImageVideoResp")
		append(')')
	}

	/**
	 * The index that selectName returns picks the when branch below: 0 is code, 1 is data, and -1
	 * is any other key.
	 */
	private val options: JsonReader.Options = JsonReader.Options.of("code", "data")
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(
			Int::class.javaPrimitiveType!!, emptySet(),
			"code")
	private val dataAdapter: JsonAdapter<ResourceImageVideoResp.Data> =
			moshi.adapter(ResourceImageVideoResp.Data::class.java, emptySet(), "data")

	public override fun fromJson(reader: JsonReader): ResourceImageVideoResp {
		var code: Int? = null
		var data_: ResourceImageVideoResp.Data? = null
		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				// An explicit JSON null throws at once instead of leaving the field unset; a
				// repeated key simply overwrites the earlier value.
				0 -> code = intAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("code", "code", reader)
				1 -> data_ = dataAdapter.fromJson(reader) ?: throw
				Util.unexpectedNull("data_", "data", reader)
				-1 -> {
					// Both name and value of an unknown key are consumed so the reader lands on
					// the next key.
					reader.skipName()
					reader.skipValue()
				}
			}
		}
		reader.endObject()
		// Missing keys are checked only after the whole object is read, so an absent code or data
		// fails after endObject.
		return ResourceImageVideoResp(
    code = code ?: throw
    Util.missingProperty("code", "code", reader),
    data = data_ ?: throw Util.missingProperty("data_", "data", reader)
)
	}

	public override fun toJson(writer: JsonWriter, value_: ResourceImageVideoResp?) {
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
