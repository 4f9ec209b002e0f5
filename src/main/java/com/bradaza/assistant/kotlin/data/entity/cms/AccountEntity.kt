/*
 * Room table row for one server account, holding its address, port and login name along with
 * session data such as token, connection flag, access list, CMS type and server name and role.
 */
package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.HttpChannel

/**
 * PrimaryKey(true) sets autoGenerate, so inserting with id 0 lets Room assign the key; connected
 * is stored in a column named isConnected.
 */
@Entity
data class AccountEntity(
    @PrimaryKey(true) val id: Int,
    val http: HttpChannel = HttpChannel.HTTP,
    val ip: String,
    val port: Int,
    val account: String,
    var token: String = "",
    @ColumnInfo(name = "isConnected") var connected: Boolean = false,
    var access: List<String> = emptyList(),
    var type: CmsType? = null,
    var serverName: String = "",
    var serverType: String = "Main"

)
