/*
 * Syncs one server's SMP device lists (an SE list and a WS list) from a remote API into local
 * tables through the DAOs, and passes DAO queries through to callers. setSmpList fetches the lists
 * and turns each entry into an entity stamped with the sync start time. It stores the entities,
 * then hands that stamp and the server MAC to the expired-row deletes. Response codes are routed
 * to the onSuccess, onFailure or onTokenExpire callbacks, sometimes after disconnecting the
 * account or refreshing its access. setScreenshotNum polls a connected device's screenshot count
 * and writes it back.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.smp.SmpResp
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import com.bradaza.assistant.kotlin.data.getSyncStatus
import com.bradaza.assistant.kotlin.data.gpsStatus
import com.bradaza.assistant.kotlin.data.room.AccountDao
import com.bradaza.assistant.kotlin.data.room.SmpSeDao
import com.bradaza.assistant.kotlin.data.room.SmpWsDao
import com.bradaza.assistant.kotlin.service.smp.SmpApi
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SmpRepository(
    private val smpSeDao: SmpSeDao,
    private val smpWsDao: SmpWsDao,
    private val accountDao: AccountDao,
) : ISmpRepository {

    /**
     * Captured from Graph at construction, so it stays null if the service is not ready yet.
     * setService must then refresh it, or setSmpList (without an explicit service) returns
     * silently and getScreenshotNum yields 0.
     */
    private var smpApi: SmpApi? = Graph.smpService?.smpApi
    // One sync saves and prunes at a time: a later sync's prune would drop the rows an earlier one just saved
    private val syncLock = Mutex()
    fun setService() {
        smpApi = Graph.smpService?.smpApi
    }

    override suspend fun setSmpList(
        accountId: Int,
        cmsMac: String,
        token: String,
        onSuccess: () -> Unit,
        onFailure: suspend (Int) -> Unit,
        onTokenExpire: suspend () -> Unit,
        smpService: SmpService?
    ) {
        // Taken before the request, so every row saved by this sync carries this stamp and the
        // expired-row deletes receive it as their cutoff.
        val syncTime = System.currentTimeMillis() //get time from start
        // A passed-in service wins over the stored API. With neither, the function returns without
        // invoking any callback.
        val currentSmplApi = smpService?.smpApi ?: smpApi ?: return

        currentSmplApi.getSmpList(token)
        .onSuccess { response ->
            if (response.code == ApiMsg.Success.respCode) {
                // Only one list is stored per sync. When smp_se has entries, only SE rows are
                // saved and pruned and smp_ws is ignored. WS rows are handled only when smp_se is
                // empty. When both lists are empty, both tables are pruned for cmsMac.
                syncLock.withLock { if (response.data.smp_se.isNullOrEmpty()) {
                    if (response.data.smp_ws.isNullOrEmpty()) {
                        smpSeDao.deleteExpiredSeSmp(syncTime, cmsMac)
                        smpWsDao.deleteExpiredWsSmp(syncTime, cmsMac)
                    } else {
                        saveSmpWs(cmsMac, response.data.smp_ws, syncTime)
                        smpWsDao.deleteExpiredWsSmp(syncTime, cmsMac)
                    }
                } else {
                    // saveSmpSe reads descriptionFieldName at indexes 0, 1 and 2, so the list
                    // needs at least three entries or the save throws.
                    saveSmpSe( response.data.smp_se, response.data.descriptionFieldName, token, syncTime )
                    smpSeDao.deleteExpiredSeSmp(syncTime, cmsMac)
                } }
                // Called after the lock is released, so callbacks do not hold up other syncs.
                onSuccess()
            } else if (response.code == ApiMsg.InvalidToken.respCode) {
                // The account is disconnected before onTokenExpire runs.
                disconnectAccount(accountId)
                onTokenExpire()
            } else if (response.code == ApiMsg.InvalidMobileAccessRight.respCode || response.code == ApiMsg.InvalidAccessRight.respCode) {
                updateAccess(accountId)
                onFailure(ApiUtils().errorString(response.code))
            } else  {
                updateAccess(accountId)
                onFailure(ApiUtils().errorString(response.code))
            }
        }.onFailure {
            Log.d("SMP", "setSmp: fail Throwable = $it")
            disconnectAccount(accountId)
            onFailure(ApiUtils().errorString())
        }
    }

    /**
     * Builds a fresh service from http, ip and port, so it does not depend on the stored smpApi.
     * Returns the server's response code, or null when the call fails.
     */
    override suspend fun rebootSmp(
        http: HttpChannel,
        ip: String,
        port: Int,
        token: String,
        mac: String,
        hostName: String
    ): Int? {
        val smpService =
            SmpService(Graph.baseUrl(http, ip, port))
        val smpApi = smpService.smpApi
        smpApi.rebootSMP(token, mac, hostName)
        .onSuccess {
            Log.d("Reboot", "reboot resp code: ${it.code}")
            // Returns from rebootSmp itself, which skips the trailing return null.
            return it.code
        }.onFailure {
            Log.d("Reboot", "reboot Throwable = $it")
        }
      return null
    }

    override suspend fun saveSmpWs(
        cmsMac: String,
        smpWs: List<SmpResp.Data.SmpWs>,
        updateTime: Long
    ) {
        // Adds one row per entry. connected is true only when status is exactly "OK".
        smpWs
            .map { smp ->
                SmpWsEntity(
                    session = smp.session,
                    cmsMac = cmsMac,
                    hostName = smp.name,
                    ip = smp.ip,
                    connected = smp.status == "OK",
                    group = smp.group,
                    updateTime = updateTime
                )
            }.forEach {
                smpWsDao.addSmpWs(it)
            }
    }

    override suspend fun saveSmpSe(
        smpSe: List<SmpResp.Data.SmpSe>,
        descriptionNames: List<String>,
        token: String,
        updateTime: Long
    ) {
        // connected means status == 1. A missing license becomes an empty licence string. The same
        // descriptionTitle values are copied into every row.
        smpSe
            .map { smp ->
                SmpSeEntity(
                    mac = smp.mac,
                    svr_mac = smp.svr_mac,
                    hostName = smp.name,
                    connected = smp.status == 1,
                    contentSync = getSyncStatus(smp.contextupdate_status.status, smp.contextupdate_status.CompletedTime),
                    model = smp.model,
                    group = smp.group,
                    version = smp.version,
                    licence = smp.license?.sn ?: "",
                    gps = gpsStatus(smp.gps).statusString,
                    descriptionTitle1 = descriptionNames[0],
                    descriptionTitle2 = descriptionNames[1],
                    descriptionTitle3 = descriptionNames[2],
                    description1 = smp.description1,
                    description2 = smp.description2,
                    description3 = smp.description3,
                    updateTime = updateTime
                )
            }.forEach { smpSeDao.addSmpSe(it)
            }
    }

     /**
      * The first count is fetched before the device row is checked. An unknown MAC writes nothing,
      * and a disconnected device stores 0.
      */
     suspend fun setScreenshotNum(token: String, smpMac: String){
        var screenshot = getScreenshotNum(token, smpMac)
        Log.d("CHECK47", "get screen account 0th: $screenshot")
        val entity = smpSeDao.getSmpSe(smpMac) ?: return
        if(!entity.connected) {
            smpSeDao.updateScreenshotNum(smpMac, 0)
            return
        }

        // Retry up to 50 times while the device reports no screenshots yet
        for (i in 1..50) {
            Log.d("CHECK47", "get screen account ${i}th: $screenshot")
            // A count of 0 is retried after 100 ms, for at most 50 retries, which is about 5
            // seconds plus request time. A failed request also yields 0 and is retried. The last
            // value, possibly still 0, is stored.
            if(screenshot == 0) {
                delay(100)
                screenshot = getScreenshotNum(token, smpMac)
            } else {
                break
            }
        }

        Log.d("CHECK47","set screen count: $screenshot")
        smpSeDao.updateScreenshotNum(smpMac, screenshot)
    }

    /**
     * Returns 0 when the API is null, the call fails, or data is null. Access-right codes refresh
     * account access, but displayTotal is still returned.
     */
    private suspend fun getScreenshotNum(token: String, smpMac: String): Int{
        smpApi?.let { smpApi ->
            smpApi.smpScreenshotNum(token, smpMac).onSuccess { smpScreenshot ->
                smpScreenshot.apply {
                    if(code == ApiMsg.InvalidAccessRight.respCode || code == ApiMsg.InvalidMobileAccessRight.respCode) {
                        updateNowAccountAccess()
                    }
                }
                return smpScreenshot.data?.displayTotal ?: 0
            }.onFailure {
                return 0
            }
        }
        return 0
    }

    override suspend fun getSmpSeData() = smpSeDao.getSmpSeList()

    suspend fun getSmpSeByServerMac(serverMac: String) = smpSeDao.getSmpSeByCmsMac(serverMac)

    fun getSmpSeByServerMacFlow(serverMac: String) = smpSeDao.getSmpSeByCmsMacFlow(serverMac)

    override suspend fun getSmpSeByMac(mac: String) = smpSeDao.getSmpSeFlow(mac)

    /**
     * Matches on the session value that saveSmpWs stores in SmpWsEntity.session.
     */
    override suspend fun getSmpWsBySession(session: String) = smpWsDao.getSmpWsBySmpId(session)

    override suspend fun getSmpWsByServerMac(severMac: String) = smpWsDao.getSmpWsByCmsMac(severMac)

    fun getSmpWsByServerMacFlow(severMac: String) = smpWsDao.getSmpWsByCmsMacFlow(severMac)

    override suspend fun getSmpWsData() = smpWsDao.getSmpWsList()
}
