/*
 * Contract between callers and the store of player data: setSmpList reports through callbacks
 * instead of a return value, the save calls stamp what they store with an updateTime, and most
 * reads come back as Flows, while getSmpWsByServerMac returns a plain list read once.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.smp.SmpResp
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import com.bradaza.assistant.kotlin.service.smp.SmpService
import kotlinx.coroutines.flow.Flow

/**
 * Fetches the players of a CMS and stores them as two kinds of entity, Se and Ws.
 */
interface ISmpRepository {
    /**
     * The outcome arrives only through onSuccess, onFailure with an Int code, or onTokenExpire;
     * smpService may be null.
     */
    suspend fun setSmpList(accountId: Int, cmsMac: String, token: String, onSuccess: () -> Unit, onFailure: suspend (Int) -> Unit, onTokenExpire: suspend () -> Unit, smpService: SmpService?)
    suspend fun rebootSmp(http: HttpChannel, ip: String, port: Int, token: String, mac: String, hostName: String): Int?
    suspend fun saveSmpWs(cmsMac: String, smpWs: List<SmpResp.Data.SmpWs>, updateTime: Long)
    suspend fun saveSmpSe(smpSe: List<SmpResp.Data.SmpSe>, descriptionNames: List<String>, token: String, updateTime: Long)
    suspend fun getSmpSeData(): Flow<List<SmpSeEntity>?>
    suspend fun getSmpSeByMac(mac: String): Flow<SmpSeEntity?>
    suspend fun getSmpWsBySession(session: String): Flow<SmpWsEntity?>
    suspend fun getSmpWsByServerMac(severMac: String): List<SmpWsEntity>
    suspend fun getSmpWsData(): Flow<List<SmpWsEntity>?>
}
