/*
 * Converts JSON text to and from the skin, clock and patch response sub-objects through paired
 * @FromJson and @ToJson methods. Each pair delegates to one Moshi adapter built once per converter
 * instance, so a value written by a @ToJson method is read back by the same adapter. On reading,
 * empty text gives null, except for patch models, where a JSON null gives an empty list.
 */
package com.bradaza.assistant.kotlin.data.room

import android.text.TextUtils
import com.bradaza.assistant.kotlin.data.entity.announce.ClockDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.PatchDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.SkinDataResp
import com.squareup.moshi.FromJson
import com.squareup.moshi.Moshi
import com.squareup.moshi.ToJson
import com.squareup.moshi.Types

class RespConverter {

    /**
     * A plain builder with no custom factories added; every adapter below is created from it once,
     * when the converter is constructed.
     */
    private val moshi: Moshi = Moshi.Builder().build()

    /**
     * A runtime type for List<SkinResolution>. A bare List class token would drop the element
     * type, so Moshi needs this to decode each array element as a SkinResolution.
     */
    private val skinResolutionsType = Types.newParameterizedType(List::class.java, SkinDataResp.SkinItem.SkinResolution::class.java)
    private val skinResolutionsAdapter = moshi.adapter<List<SkinDataResp.SkinItem.SkinResolution>>(skinResolutionsType)
    private val zoneAdapter = moshi.adapter(SkinDataResp.SkinItem.Zone::class.java)
    private val clockResolutionAdapter = moshi.adapter(ClockDataResp.ClockItem.ClockResolution::class.java)

    private val modelType = Types.newParameterizedType(List::class.java, PatchDataResp.PatchItem.Model::class.java)
    /**
     * Unlike the other adapters this one is public, so code holding a converter can reuse it
     * directly.
     */
    val modelAdapter = moshi.adapter<List<PatchDataResp.PatchItem.Model>>(modelType)
    private val patchAdditionAdapter = moshi.adapter(PatchDataResp.PatchItem.PatchAddition::class.java)

    @FromJson
    fun skinResolutionFromJson(string : String): List<SkinDataResp.SkinItem.SkinResolution>? {
        // Empty text returns null instead of being passed to the adapter; a JSON null literal also
        // decodes to null.
        if (TextUtils.isEmpty(string)) return null
        return skinResolutionsAdapter.fromJson(string)
    }

    @ToJson
    fun skinResolutionToJson(resolution: List<SkinDataResp.SkinItem.SkinResolution>): String {
        return skinResolutionsAdapter.toJson(resolution)
    }

    @FromJson
    fun zoneFromJson(string : String): SkinDataResp.SkinItem.Zone? {
        // Same empty-text rule as the skin resolutions: "" gives a null Zone.
        if (TextUtils.isEmpty(string)) return null
        return zoneAdapter.fromJson(string)
    }

    @ToJson
    fun zoneToJson(zone: SkinDataResp.SkinItem.Zone): String {
        return zoneAdapter.toJson(zone)
    }

    @FromJson
    fun clockResolutionFromJson(string: String): ClockDataResp.ClockItem.ClockResolution? {
        if (TextUtils.isEmpty(string)) return null
        return clockResolutionAdapter.fromJson(string)
    }

    @ToJson
    fun clockResolutionToJson(resolution: ClockDataResp.ClockItem.ClockResolution) : String {
        return clockResolutionAdapter.toJson(resolution)
    }

    /**
     * This method has no empty-text guard. A JSON null decodes to null and is replaced by an empty
     * list, so callers never get null back.
     */
    @FromJson
    fun stringToPatchModels(string: String): List<PatchDataResp.PatchItem.Model> {
        return modelAdapter.fromJson(string) ?: listOf()
    }

    @ToJson
    fun patchModelsToString(models: List<PatchDataResp.PatchItem.Model>): String {
        return modelAdapter.toJson(models)
    }

    @FromJson
    fun patchAdditionFromJson(string : String) : PatchDataResp.PatchItem.PatchAddition? {
        // Matches the other nullable readers: empty text yields null rather than an empty
        // PatchAddition.
        if (TextUtils.isEmpty(string)) return null
        return patchAdditionAdapter.fromJson(string)
    }

    @ToJson
    fun patchAdditionToJson(patch : PatchDataResp.PatchItem.PatchAddition) : String {
        return patchAdditionAdapter.toJson(patch)
    }

}
