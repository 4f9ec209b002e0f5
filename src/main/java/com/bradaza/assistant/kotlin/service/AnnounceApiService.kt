/*
 * Declares the announcement feeds as GET requests, each resolved against the base URL chosen in
 * AnnounceApi.getAnnounceService(). The methods are suspend functions that return the parsed body
 * directly, so with no Result adapter on that client, an HTTP error or parse failure is thrown to
 * the caller.
 */
package com.bradaza.assistant.kotlin.service

import com.bradaza.assistant.kotlin.data.entity.announce.AdDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.ClockDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.NewsDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.PatchDataResp
import com.bradaza.assistant.kotlin.data.entity.announce.SkinDataResp
import retrofit2.http.GET

interface AnnounceApiService {

    @GET(Ad_Endpoint)
    suspend fun getAd(): AdDataResp

    @GET(News_Endpoint)
    suspend fun getNews(): NewsDataResp


    @GET(Patch_Endpoint)
    suspend fun getPatch(): PatchDataResp

    @GET(Skin_Endpoint)
    suspend fun getSkin(): SkinDataResp

    @GET(Clock_Endpoint)
    suspend fun getClock(): ClockDataResp

}
