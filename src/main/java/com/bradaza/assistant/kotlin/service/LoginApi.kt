/*
 * Sends the account and password as query parameters on a PUT and wraps the parsed response in
 * Result.
 */
package com.bradaza.assistant.kotlin.service

import com.bradaza.assistant.kotlin.data.entity.cms.CmsLoginResp
import retrofit2.http.PUT
import retrofit2.http.Query

interface LoginApi {

    @PUT("assistant/v1.0/login")
    suspend fun getToken(
        @Query("account") account: String,
        @Query("password") password: String
    ): Result<CmsLoginResp>
}
