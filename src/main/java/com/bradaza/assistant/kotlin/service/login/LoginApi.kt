/*
 * Declares the login requests: a PUT sending account and password as query parameters, and a GET
 * of access rights keyed by the token that prefixes every CMS path.
 */
package com.bradaza.assistant.kotlin.service.login

import com.bradaza.assistant.kotlin.data.entity.cms.AccessResp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsLoginResp
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface LoginApi {
    @PUT("login")
    suspend fun getToken(
        @Query("account") account: String,
        @Query("password") password: String
    ): Result<CmsLoginResp>

    @GET("{token}/right")
    suspend fun getAccess(@Path("token") token: String): Result<AccessResp>
}
