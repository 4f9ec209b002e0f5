/*
 * Declares the Retrofit endpoints for SMP devices: listing them, rebooting one by MAC and
 * hostname, reading a device's screenshot count, and fetching one screenshot by index. Every path
 * begins with a token segment.
 */
package com.bradaza.assistant.kotlin.service.smp

import com.bradaza.assistant.kotlin.data.entity.smp.SmpReboot
import com.bradaza.assistant.kotlin.data.entity.smp.SmpResp
import com.bradaza.assistant.kotlin.data.entity.smp.SmpScreenNum
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface SmpApi {
    @GET("{token}/smp/list")
    suspend fun getSmpList(@Path("token")token: String) : Result<SmpResp>

    @PUT("{token}/smp/{svr_mac}/reboot")
    suspend fun  rebootSMP(@Path("token")token: String,@Path("svr_mac")svrMac: String, @Query(
        "hostname")host: String) : Result<SmpReboot>

    @GET("{token}/smp/{mac}/screenshot")
    suspend fun  smpScreenshotNum(@Path("token")token: String, @Path("mac")mac: String) : Result<SmpScreenNum>

    /**
     * This endpoint returns a raw Response with a String body rather than a Result, so the caller
     * must check status and body itself.
     */
    @GET("{token}/smp/{mac}/screenshot/{image_index}")
    suspend fun  smpScreenshot(@Path("token")token: String, @Path("mac")mac: String, @Path("image_index")index: Int) : Response<String>
}
