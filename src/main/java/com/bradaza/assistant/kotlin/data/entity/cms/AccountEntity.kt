package com.bradaza.assistant.kotlin.data.entity.cms

import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.HttpChannel

data class AccountEntity(
    @PrimaryKey(true) val id: Int,
    @Ignore val http: HttpChannel = HttpChannel.HTTP,
    val ip: String,
    val port: Int,
    val account: String,
    var token: String = "",
    var connected: Boolean = false,
    var access: List<String> = emptyList(),
    var type: CmsType? = null,
    var serverName: String = "",
    var serverType: String = "Main"

)
