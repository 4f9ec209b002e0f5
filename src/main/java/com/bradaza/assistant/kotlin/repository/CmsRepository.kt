/*
 * Keeps an account's locally cached CMS server lists in step with the CMS server API, and relays
 * traffic and server-information queries. setCmsList fetches the lists and, while holding
 * syncLock, saves the cms-se and cms-ws entries through saveCmsSe and saveCmsWs with the sync's
 * start time as their updateTime, then prunes stale rows; onSuccess runs after the lock is
 * released. setCmsList, getNetworkTraffic and getCmsInfo branch on the response code in a similar
 * way: success feeds a callback, InvalidToken calls onTokenExpire, and other codes report failure
 * or refresh the account's access state. The save methods also write the shared Graph.nowCmsType
 * and delete player rows that belong to failed servers.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCms
import com.bradaza.assistant.kotlin.data.entity.cms.CmsResp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeEntity
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsEntity
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoResp
import com.bradaza.assistant.kotlin.data.entity.network.NetworkEntity
import com.bradaza.assistant.kotlin.data.entity.network.YUnit
import com.bradaza.assistant.kotlin.data.room.AccountDao
import com.bradaza.assistant.kotlin.data.room.CmsDao
import com.bradaza.assistant.kotlin.service.cms.CmsApi
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock


/**
 * siteMode 2 is checked before redMode, and status matters only for those two cases. For example,
 * siteMode 2, redMode 2 and status 0 give SiteCMSFail; siteMode 1, redMode 2 and status 1 give
 * BackupCMS; any other siteMode and redMode give MainCMS whatever the status.
 */
fun serverMode(siteMode: Int, redMode: Int, status: Int): DeviceIconAndBackground = if(siteMode == 2) {
    if(status ==1) DeviceIconAndBackground.SiteCMS else DeviceIconAndBackground.SiteCMSFail
} else if(redMode == 2) {
    if(status ==1) DeviceIconAndBackground.BackupCMS else DeviceIconAndBackground.BackupCMSFail
} else {
    DeviceIconAndBackground.MainCMS
}

class CmsRepository(private val cmsDao: CmsDao,private val accountDao: AccountDao):ICmsRepository{
    /**
     * Only getNetworkTraffic reads this field, and it returns without doing anything while the
     * field is null. The other network calls use the CmsService passed to them.
     */
    private var cmsApi : CmsApi?= null
    // One sync saves and prunes at a time: a later sync's prune would drop the rows an earlier one just saved
    private val syncLock = Mutex()
    /**
     * Graph.cmsService is nullable at construction. setService reads it again later, so
     * getNetworkTraffic can work once the service exists.
     */
    init {
        cmsApi = Graph.cmsService?.cmsApi
    }
    fun setService(){
        cmsApi = Graph.cmsService?.cmsApi
    }
    override suspend fun setCmsList(
        accountId: Int,
        accountToken: String,
        onTokenExpire:suspend ()->Unit,
        onSuccess:suspend (mac:String?)->Unit,
        onFail:suspend (error:Int)->Unit,
        cmsService: CmsService
    ) {

        // Taken before the request and passed as updateTime to both save methods. Every row this
        // sync writes therefore carries exactly this value, which the prune calls below rely on.
        val startTime = System.currentTimeMillis()
        val result = cmsService.cmsApi.getCmsList(accountToken)
        result.onSuccess {
            if (it.code == ApiMsg.Success.respCode){
                val data = it.data
                // The lock covers saving and pruning only. When cmsSe is present but empty,
                // saveCmsSe still runs with no rows and still sets Graph.nowCmsType to CMSSE.
                syncLock.withLock { if (data != null){
                    val cmsSeResp = data.cmsSe
                    if (cmsSeResp != null){
                        saveCmsSe(cmsSeResp,accountId,startTime)

                    }
                    // Entries not refreshed by this sync are dropped
                    cmsDao.deleteExpiredCmsSe(startTime,accountId)
                    val cmsWsResp = data.cmsWs
                    // cms-ws is saved after cms-se, so when both lists are non-empty
                    // Graph.nowCmsType ends up as CMSWS.
                    if (!cmsWsResp.isNullOrEmpty()){
                        saveCmsWs(cmsWsResp,accountId,startTime)
                    }
                    // Cms-ws rows are stamped with startTime too, so only rows this sync did not
                    // touch are removed. When data is null neither delete runs and the cached
                    // lists are kept.
                    cmsDao.deleteExpiredCmsWs(startTime,accountId)
                } }

                // Reports the mac of the first cms-se server and falls back to the first cms-ws
                // mac. The value is null when both lists are absent or empty.
                onSuccess.invoke(it.data?.cmsSe?.firstOrNull()?.mac?: it.data?.cmsWs?.firstOrNull()?.mac)
                Log.d("CMS","reset Token success")
            }else{
                // A rejected token calls setAccountDisconnect with false and then hands off to
                // onTokenExpire; onFail is not called on this path.
                if (it.code == ApiMsg.InvalidToken.respCode){
                    accountDao.setAccountDisconnect(accountId,false)
                    Log.d("CMS","token Expire = ${ApiUtils().errorString(it.code)}")
                    onTokenExpire.invoke()
                }else if (it.code == ApiMsg.InvalidMobileAccessRight.respCode || it.code == ApiMsg.InvalidAccessRight.respCode){
                    Log.d("CMS","get cms fail：No access")
                    onFail.invoke(ApiUtils().errorString(it.code))
                }else if (it.code == ApiMsg.InvalidVersion.respCode){
                    Log.d("CMS","cms server need SP6 up, error code= ${ApiUtils().errorString(it.code)}")
                    onFail.invoke(ApiUtils().errorString(it.code))
                }
                else{
                    Log.d("CMS","get CMS from server error code = ${ApiUtils().errorString(it.code)}")
                    updateAccess(accountId)
                    onFail.invoke(ApiUtils().errorString(it.code))
                }
            }
        }
        // A transport failure, where no response arrived, also calls setAccountDisconnect and
        // reports the generic R.string.disconnect instead of a mapped code.
        result.onFailure {
            accountDao.setAccountDisconnect(accountId,false)
            Log.d("CMS","setCMS:Repository get CMS list from server fail error msg = $it")
            onFail.invoke(R.string.disconnect)

        }
    }

    /**
     * Every row takes the shared updateTime so that deleteExpiredCmsSe can tell refreshed rows
     * from stale ones.
     */
    override suspend fun saveCmsSe(cmsSe: List<CmsResp.Data.CmsSe>, accountId: Int, updateTime: Long) {

        Log.d("CMS", "setCMS:Repository: save cms-se resp data: $cmsSe")


        // The server's name becomes the row's title, and siteMode, redMode and status collapse
        // into a single serverType through serverMode. id starts as null and is filled in below
        // when a row for the same server already exists.
        val cmsSetList = cmsSe.map {
            CmsSeEntity(
                id = null,
                accountId = accountId,
                mac = it.mac,
                title = it.name,
                ip = it.ip,
                serverType = serverMode(it.siteMode, it.redMode,it.status),
                updateTime = updateTime
            )
        }
        for (cmsEntity in cmsSetList){
            Log.d("CMS", "setCMS:Repository: save cms-se to db: $cmsEntity ")
            // Looks up the row for the same account and mac and copies its id into the new entity,
            // so the write targets that existing row's id.
            val findCmsSeEntity = cmsDao.getCmsSeByAccountIdAndMac(accountId, cmsEntity.mac)
            if (findCmsSeEntity == null){
                cmsDao.addCmsSe(cmsEntity)
            }else{
                cmsDao.addCmsSe(cmsEntity.copy(id=findCmsSeEntity.id))
            }
            // Players of a failed or disconnected server are removed
            when(cmsEntity.serverType){
                // serverMode yields SiteCMSFail or BackupCMSFail when status is not 1, so a
                // failing site or backup server has its players deleted. deleteSmp receives only
                // the mac, not the accountId.
                DeviceIconAndBackground.BackupCMSFail,DeviceIconAndBackground.SiteCMSFail ,DeviceIconAndBackground.Disconnected,
                    -> {
                    Log.d("CheckSwitch","delete smp by cms mac = ${cmsEntity.mac} serverType = ${cmsEntity.serverType}")
                    Graph.database.SmpSeDao().deleteSmp(cmsEntity.mac)
                }
                else->{

                }
            }

        }
        // Set once per call, even when the list is empty.
        Graph.nowCmsType = CmsType.CMSSE

    }

    /**
     * Like cms-se, every row takes the sync's updateTime, which deleteExpiredCmsWs keeps.
     */
    override suspend fun saveCmsWs(cmsSe: List<CmsResp.Data.CmsWs>, accountId: Int, updateTime: Long) {
        val cmsSetList = cmsSe.map {
            CmsWsEntity(
                id = null,
                accountId = accountId,
                mac = it.mac,
                title = it.name,
                ip = it.ip,
                updateTime = updateTime
            )
        }
        for (cmsEntity in cmsSetList){
            // Uses the same account-and-mac lookup as cms-se to reuse an existing row's id.
            val findCmsWsEntity = cmsDao.getCmsWsByAccountIdAndMac(accountId, cmsEntity.mac)
            if (findCmsWsEntity == null){
                cmsDao.addCmsWs(cmsEntity)
            }else{
                cmsDao.addCmsWs(cmsEntity.copy(id=findCmsWsEntity.id))
            }
        }
        Graph.nowCmsType = CmsType.CMSWS

    }

    /**
     * The DAO query takes no account argument, so the Flow is not narrowed to one account here.
     */
    override suspend fun getCmsSe(): Flow<List<CmsSeEntity>> {
        return cmsDao.getCmsSeList()
    }

    suspend fun getCmsSeAccount(): List<CmsSeEntity> {
        return cmsDao.getCmsSeAccount()
    }

    override suspend fun getCmsWs(): Flow<List<CmsWsEntity>> {
        return cmsDao.getCmsWsList()
    }

    suspend fun getCmsWs(id:Int): List<CmsWsEntity> {
        return cmsDao.getCmsWs(id)
    }

    suspend fun getCmsSe(id:Int): List<CmsSeEntity> {
        return cmsDao.getCmsSe(id)
    }

    private suspend fun clearCmsTable() {
        cmsDao.clearAllCmsSe()
        cmsDao.clearAllCmsWs()

    }


    override suspend fun getNetworkTraffic(
        token: String,
        startTime:String ,
        endTime: String,
        onTokenExpire: suspend () -> Unit,
        onSuccess: suspend (network:NetworkEntity) -> Unit
    ) {
        // With no CmsApi available (see setService), the call returns silently and neither
        // callback runs.
        val api = cmsApi ?: return
        api.getNetworkTraffic(token,startTime,endTime).onSuccess {
            if (it.code == ApiMsg.Success.respCode){
                Log.d("Traffic", "traffic success：$it")
                val timeList = it.networkData?.net
                // The dataTime of the last sample is used as lastDataLocalDateTime only when
                // endTime is empty; a non-empty endTime is parsed and used instead.
                val rawUpDataTime = timeList?.lastOrNull()?.dataTime
                // LocalDateTime.parse throws DateTimeParseException for text that does not follow
                // this exact pattern. That applies to endTime, systemTime and the last dataTime.
                val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
                val maxDataTime = rawUpDataTime?.let { LocalDateTime.parse(rawUpDataTime, formatter) }
                // When networkData is null, a success code produces no callback. The rx and tx
                // series are split from the same net samples, so the two lists have equal length
                // and matching dataTime values.
                it.networkData?.let { network ->
                    val yNetwork = NetworkEntity(
                        lastDataLocalDateTime = if (endTime.isNotEmpty())LocalDateTime.parse(endTime, formatter) else maxDataTime,
                        systemTime = LocalDateTime.parse(
                            network.systemTime,
                            formatter
                        ),
                        yRatio = YUnit.Kbps,
                        rxTotal = network.rx,
                        txTotal = network.tx,
                        rxNet = network.net.map { it2 ->
                            NetworkEntity.RxData(
                                it2.dataTime,
                                it2.rxBytes
                            )
                        },
                        txNet = network.net.map { it2 ->
                            NetworkEntity.TxData(
                                it2.dataTime,
                                it2.txBytes
                            )
                        },
                    )
                    onSuccess.invoke(yNetwork)
                }
            }else if (it.code == ApiMsg.InvalidAccessRight.respCode || it.code == ApiMsg.InvalidMobileAccessRight.respCode){
                // Access-right codes only refresh the current account's access state; neither
                // onSuccess nor onTokenExpire is called.
                updateNowAccountAccess()
            }
            else if (it.code == ApiMsg.InvalidToken.respCode ){
                Log.d("Traffic", "token Expire = ${ApiUtils().errorString(it.code)}")
                onTokenExpire.invoke()
            }
            else{
                // Other codes, and the transport failures handled below, also refresh the
                // account's access state and then only log.
                updateNowAccountAccess()
                Log.d("Traffic", "traffic fail：${ApiUtils().errorString(it.code)}")
            }

        }?.onFailure {
            updateNowAccountAccess()
            Log.d("Traffic", "traffic fail：$it")
        }
    }

    suspend fun getAccountWithCms(accountId: Int): AccountWithCms {
        return accountDao.getAccountCmsByAccountId(accountId)
    }

    /**
     * Handles responses the same way as getNetworkTraffic, but sends the request through the
     * passed cmsService instead of the cached cmsApi. cmsInfoData can reach onSuccess as null.
     */
    suspend fun getCmsInfo(
        token:String,
        onTokenExpire:suspend ()->Unit,
        onSuccess: suspend (resp: CmsInfoResp.CmsInfoData?) -> Unit,
        cmsService: CmsService
    ) {
        val result = cmsService.cmsApi.getInformation(token)
        result.onSuccess {
            if (it.code == ApiMsg.Success.respCode){
                Log.d("CMSInfo", "getCmsInfo success :${it.cmsInfoData}")
                onSuccess.invoke(it.cmsInfoData)
            }else if (it.code == ApiMsg.InvalidAccessRight.respCode || it.code == ApiMsg.InvalidMobileAccessRight.respCode){
                updateNowAccountAccess()
            }
            else if (it.code == ApiMsg.InvalidToken.respCode ){
                Log.d("CMSInfo", "token Expire = ${ApiUtils().errorString(it.code)}")
                onTokenExpire.invoke()

            }else{
                updateNowAccountAccess()
                // InvalidVersion differs from the other failure codes only in its log text.
                if (it.code != ApiMsg.InvalidVersion.respCode){
                    Log.d("CMSInfo", "getCmsInfo fail :${ApiUtils().errorString(it.code)}")
                }else{
                    Log.d("CMSInfo", "old version :${ApiUtils().errorString(it.code)}")

                }

            }
        }
        result.onFailure {
            updateNowAccountAccess()
            Log.d("CMSInfo", "getCmsInfo fail :$it")
        }
    }

    /**
     * complete is a plain, non-suspending callback. A Result is either a success or a failure, so
     * complete is called exactly once on every path.
     */
    suspend fun getServerMode(
        token:String,
        cmsService: CmsService,
        complete:(CmsType?)->Unit
    ){
        val result = cmsService.cmsApi.getInformation(token)
        // A non-success code from the server completes with null, as a transport failure does.
        result.onSuccess {
            if (it.code == ApiMsg.Success.respCode){
                // model is compared with each CmsType's string. If cmsInfoData is missing or the
                // model matches none of the four, the call completes with null; for example, a
                // model equal to CmsType.CMS60.string yields CMS60.
                val cmsPlan = it.cmsInfoData?.model
                var cmsServerMode : CmsType? = null
                if (cmsPlan == CmsType.CMSSE.string ){
                    cmsServerMode = CmsType.CMSSE
                }else if (cmsPlan == CmsType.CMSWS.string ){
                    cmsServerMode = CmsType.CMSWS
                }else if (cmsPlan == CmsType.CMS60.string ){
                    cmsServerMode = CmsType.CMS60
                }else if (cmsPlan == CmsType.CMS20.string ){
                    cmsServerMode = CmsType.CMS20
                }
                complete(cmsServerMode)
            }else{
                complete(null)
            }
        }

        result.onFailure {

            complete(null)
        }
    }


}
