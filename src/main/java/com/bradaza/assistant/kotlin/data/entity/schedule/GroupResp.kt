/*
 * Models a group-list response: a code plus Data, which carries the group mode, the names under
 * JSON "groups" and the full Group records under "all_groups".
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.annotation.Keep
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GroupResp(
    val code: Int,
    val data: Data
){
    data class Data (
        val groupMode: Int,
        @Json(name = "groups")
        val accessibleGroup: List<String>,
        @Json(name = "all_groups")
        val allGroups: List<Group>
    ){
        @Keep
        data class Group(
            val name: String,
            val folder: String,
            val parent: String,
            val childCount: Int,
            val level: Int
        )
    }
}
