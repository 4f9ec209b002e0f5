/*
 * Declares the announcement feeds as suspending Retrofit GETs, each path an endpoint constant
 * resolved against AnnounceApi's base URL; calls return the parsed body directly, so HTTP or parse
 * failures are thrown.
 */
package com.bradaza.assistant.kotlin.service.announce

import com.bradaza.assistant.kotlin.data.entity.announce.AdDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.ClockDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.NewsDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.PatchDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.SkinDataResp
import retrofit2.http.GET

interface AnnounceApiService {
    @GET(News_Endpoint)
    suspend fun getNews(): NewsDataResp

    @GET(Patch_Endpoint)
    suspend fun getPatch(): PatchDataResp

    @GET(Ad_Endpoint)
    suspend fun getAd(): AdDataResp

    @GET(Skin_Endpoint)
    suspend fun getSkin(): SkinDataResp

    /**
     * Shares getPatch's response type, so both parse through the same Moshi setup.
     */
    @GET(Critical_Patch_Endpoint)
    suspend fun getCriticalPatch(): PatchDataResp

    @GET(Clock_Endpoint)
    suspend fun getClock(): ClockDataResp
}
