/*
 * Room type converters that store PatchData.Version values as JSON text through Moshi: a list of
 * versions becomes a JSON array string and back, and a single version becomes a JSON object string
 * and back. The adapters are built once per converter instance and shared by all four methods.
 */
package com.bradaza.assistant.kotlin.data.room

import android.text.TextUtils
import androidx.room.TypeConverter
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.ParameterizedType

class AnnounceResourceConverter {

    private val moshi = Moshi.Builder().build()

    private val patchVersionType: ParameterizedType = Types.newParameterizedType(
        List::class.java,
        PatchData.Version::class.java
    )
    val patchVersionsAdapter: JsonAdapter<List<PatchData.Version>> = moshi.adapter(patchVersionType)

    private val versionAdapter: JsonAdapter<PatchData.Version> =
        moshi.adapter(PatchData.Version::class.java)

    @TypeConverter
    fun stringToPatchVersion(string: String): List<PatchData.Version> {
        // Moshi returns null for the JSON literal null, which falls back to an empty list;
        // malformed JSON throws.
        return patchVersionsAdapter.fromJson(string) ?: emptyList()
    }

    @TypeConverter
    fun patchVersionToString(patchVersion: List<PatchData.Version>): String {
        return patchVersionsAdapter.toJson(patchVersion)
    }

    @TypeConverter
    fun versionFromJson(string: String): PatchData.Version? {
        // An empty column value yields null instead of being handed to the parser, so "" reads
        // back as no version.
        return if (TextUtils.isEmpty(string)) {
            null
        } else versionAdapter.fromJson(string)
    }

    @TypeConverter
    fun versionToJson(zone: PatchData.Version): String {
        return versionAdapter.toJson(zone)
    }
}
