/*
 * Declares the CMS operations that CmsRepository implements: a sync that reports through suspend
 * callbacks, Flow reads of the cached cms-se and cms-ws lists, the two save steps and a
 * network-traffic query.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.kotlin.data.entity.cms.CmsResp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.network.NetworkEntity
import com.bradaza.assistant.kotlin.service.cms.CmsService
import kotlinx.coroutines.flow.Flow

interface ICmsRepository {
    /**
     * In CmsRepository, onFail receives a string resource id, either from an ApiUtils mapping or
     * R.string.disconnect.
     */
    suspend fun setCmsList(accountId: Int, accountToken: String, onTokenExpire: suspend () -> Unit, onSuccess: suspend (mac: String?) -> Unit, onFail: suspend (errorRespCode: Int) -> Unit, cmsService: CmsService)
    suspend fun getCmsSe(): Flow<List<CmsSeEntity>>
    suspend fun getCmsWs(): Flow<List<CmsWsEntity>>
    /**
     * updateTime is stored along with the Se (and Ws) entries for this account.
     */
    suspend fun saveCmsSe(cmsSe: List<CmsResp.Data.CmsSe>, accountId: Int, updateTime: Long)
    suspend fun saveCmsWs(cmsSe: List<CmsResp.Data.CmsWs>, accountId: Int, updateTime: Long)
    /**
     * startTime and endTime are passed as text; CmsRepository parses a non-empty endTime with the
     * pattern yyyy-MM-dd HH:mm:ss.
     */
    suspend fun getNetworkTraffic(token: String, startTime: String, endTime: String, onTokenExpire: suspend () -> Unit, onSuccess: suspend (NetworkEntity) -> Unit)
}
