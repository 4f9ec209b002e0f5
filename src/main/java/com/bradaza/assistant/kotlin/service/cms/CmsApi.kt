/*
 * Declares the CMS read requests; every path begins with the login token as its first segment, and
 * each method returns a Result, which relies on the ResultCallAdapterFactory that CmsService
 * installs.
 */
package com.bradaza.assistant.kotlin.service.cms

import com.bradaza.assistant.kotlin.data.entity.cms.CmsInfoHardwareResp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsResp
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoResp
import com.bradaza.assistant.kotlin.data.entity.network.NetworkTrafficResp
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface CmsApi {
    @GET("{token}/cms/list")
    suspend fun getCmsList(@Path("token") token: String): Result<CmsResp>

    @GET("{token}/cms/info")
    suspend fun getInformation(@Path("token") token: String): Result<CmsInfoResp>

    @GET("{token}/cms/info/hardware")
    suspend fun getInformationHardware(@Path("token") token: String): Result<CmsInfoHardwareResp>

    /**
     * The start and end times go out as query strings exactly as passed; no format is enforced
     * here.
     */
    @GET("{token}/cms/network_traffic")
    suspend fun getNetworkTraffic(
        @Path("token") token: String,
        @Query("s_time") startTime: String,
        @Query("e_time") endTime: String,
    ): Result<NetworkTrafficResp>

}
