/*
 * Moshi factory that steps in for PatchDataResp.PatchItem alone: it lets the next adapter in the
 * chain parse the item, then, if model came out as a map, replaces it with a one-element list.
 * Writing is handed to the same delegate unchanged.
 */
package com.bradaza.assistant.kotlin.data.entity.announce

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Type

/**
 * A patch's "model" comes as one object or as an array of them; after reading, a single object is
 * wrapped in a list, so model is always a list of maps.
 */
class PatchModelAdapter : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Null tells Moshi to try the next factory; nextAdapter skips this one, so the delegate
        // never loops back here.
        if (type != PatchDataResp.PatchItem::class.java) return null
        val delegate = moshi.nextAdapter<PatchDataResp.PatchItem>(this, type, annotations)
        return object : JsonAdapter<PatchDataResp.PatchItem>() {
            override fun fromJson(reader: JsonReader): PatchDataResp.PatchItem? =
                delegate.fromJson(reader)?.apply { (model as? Map<*, *>)?.let { model = listOf(it) } }

            override fun toJson(writer: JsonWriter, value: PatchDataResp.PatchItem?) =
                delegate.toJson(writer, value)
        }
    }
}
