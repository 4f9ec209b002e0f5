package com.bradaza.assistant.kotlin.data.entity.cms

/**
 * Outcome of a token request: data is the login answer when the server gave one, errorMsg a string
 * resource telling why it failed.
 */
data class TokenResp(
    val success: Boolean,
    val data: CmsLoginResp.Data?,
    val errorMsg: Int?
)
