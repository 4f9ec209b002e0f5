/*
 * Stores a list of patch models as a single JSON text column, using a Moshi adapter built once per
 * converter instance. Room calls stringToPatchModels when reading and patchModelsToString when
 * writing.
 */
package com.bradaza.assistant.kotlin.data.room

import androidx.room.TypeConverter
import com.bradaza.assistant.kotlin.data.entity.announce.PatchDataResp
import com.squareup.moshi.FromJson
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

class ModelConverter {
    private val moshi = Moshi.Builder().build()
    private val modelsType = Types.newParameterizedType(
        List::class.java,
        PatchDataResp.PatchItem.Model::class.java
    )
    val modelsAdapter: JsonAdapter<List<PatchDataResp.PatchItem.Model>> =
        moshi.adapter<List<PatchDataResp.PatchItem.Model>>(modelsType)

    @TypeConverter
    @FromJson
    fun stringToPatchModels(string: String): List<PatchDataResp.PatchItem.Model> {
        // A stored JSON null yields an empty list, and malformed JSON makes fromJson throw.
        return modelsAdapter.fromJson(string) ?: emptyList()
    }

    @TypeConverter
    @ToJson
    fun patchModelsToString(models: List<PatchDataResp.PatchItem.Model>): String {
        return modelsAdapter.toJson(models)
    }
}
