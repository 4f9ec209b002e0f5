/*
 * Holds the state that a CMS management screen reads: a connection flag, a title and a list of CMS
 * cards. Each is exposed as a read-only StateFlow backed by a private mutable one. setAccount asks
 * Graph to load CMS and SMP data for the selected account. initAccount then reads that account's
 * stored rows through the DAO, choosing the WS or SE queries by Graph.nowCmsType, and turns them
 * into cards. Both methods return early when no account is selected.
 */
package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
import android.util.Log

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.cms.CmsCardInfo
import com.bradaza.assistant.kotlin.data.entity.cms.CmsSeWithSmp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsWsWithSmp
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.smp.SmpService

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CmsManagerViewModel:ViewModel() {
    /**
     * Starts from the current account's connected flag, or true when there is no account.
     * initAccount overwrites it.
     */
    private val _serverConnected = MutableStateFlow(Graph.nowAccount.value?.connected?:true)
    val serverConnected: StateFlow<Boolean> = _serverConnected

    private val _cmsTitle = MutableStateFlow("")
    val cmsTitle: StateFlow<String> = _cmsTitle

    private val _cms = MutableStateFlow<List<CmsCardInfo>>(listOf())
    val cms: StateFlow<List<CmsCardInfo>> = _cms

    /**
     * Wrapped in Event so an observer can consume each value only once.
     */
    var registerSuccess = MutableLiveData<Event<Int>>()
    var registerFail = MutableLiveData<Event<Int>>()
    var isLoading = MutableLiveData(false)



    suspend fun setAccount(){
        val account = Graph.nowAccount.value ?:return
        val baseUrl = Graph.baseUrl(account.http, account.ip, account.port)
        // The SMP list is fetched only when the CMS list call reports success; a failure skips it.
        Graph.setCmsSmp(account.access, account.id, account.token, SmpService(baseUrl), CmsService(baseUrl))
    }

    /**
     * Maps an API reply name to a string resource. Success, InvalidSmpMac and InvalidSmpHostName
     * all map to success, and InvalidAPI and InvalidToken share ConnectedFail. Any unknown name,
     * for example "Timeout", falls to fail.
     */
    fun loginErrorMsg(resp: String):Int{
        return when(resp){
            ApiMsg.Success.name-> R.string.success
            ApiMsg.InvalidAPI.name ->R.string.ConnectedFail
            ApiMsg.InvalidAccount.name-> R.string.invalid_username
            ApiMsg.InvalidPassword.name-> R.string.invalid_password
            ApiMsg.InvalidSmpMac.name,ApiMsg.InvalidSmpHostName.name->R.string.success
            ApiMsg.InvalidToken.name-> R.string.ConnectedFail
            else -> R.string.fail
        }
    }

    suspend fun initAccount(){
        val now = Graph.nowAccount.value ?:return
        Log.d("CHECK", "initAccount: ${now.connected}")
        _serverConnected.value = now.connected

        // Any other CmsType leaves the title and cards unchanged.
        when(Graph.nowCmsType){
            CmsType.CMSWS->{
                val dao = Graph.database.CmsDao()

                val cmsWs = dao.getCmsWsMainServer(now.id)
                cmsWs?.also {
                    _cmsTitle.value  = "${cmsWs.title} (${cmsWs.ip})"
                }

                val cmsWsList =  dao.getCmsWsWithSmpList(now.id)
                _cms.value = cmsWsToCardInfo(cmsWsList)
            }
            CmsType.CMSSE->{
                val dao = Graph.database.CmsDao()

                // Only the first row of the result is used. A null or empty result leaves the
                // title unchanged.
                val cmsSe = dao.getCmsSeForNameIP(now.id)?.firstOrNull()
                cmsSe?.also {
                    _cmsTitle.value  = "${cmsSe.title} (${cmsSe.ip})"
                }

                val cmsSeList =  dao.getCmsSeWithSmpList(now.id)
                _cms.value = cmsSeToCardInfo(cmsSeList)
            }
            else -> {}
        }

    }

    /**
     * Counts SMPs per CMS by their connected flag. A list of three with two connected gives
     * connected 2 and disConnected 1, and a null list gives 0 and 0. The CMS mac becomes the card
     * id.
     */
    private fun cmsSeToCardInfo(cmsSeWithSmps:List<CmsSeWithSmp>):MutableList<CmsCardInfo>{
        val cards = mutableListOf<CmsCardInfo>()
        cmsSeWithSmps.forEach {
            cards.add(CmsCardInfo(
                cmsID = it.cmsSeEntity.mac,
                title = it.cmsSeEntity.title,
                connected = it.smps?.filter { smp->smp.connected }?.size?:0,
                disConnected = it.smps?.filter { smp->!smp.connected }?.size?:0,
                ip = it.cmsSeEntity.ip,
                serverType = it.cmsSeEntity.serverType
            ))
        }
        return cards
    }

    /**
     * Same mapping as cmsSeToCardInfo, applied to WS rows.
     */
    private fun cmsWsToCardInfo(cmsWsWithSmps: List<CmsWsWithSmp>):MutableList<CmsCardInfo>{
        val cards = mutableListOf<CmsCardInfo>()
        cmsWsWithSmps.forEach {
            cards.add(CmsCardInfo(
                cmsID = it.cmsWsEntity.mac,
                title = it.cmsWsEntity.title,
                connected = it.smps?.filter { smp-> smp.connected }?.size?:0,
                disConnected = it.smps?.filter { smp-> !smp.connected }?.size?:0,
                ip = it.cmsWsEntity.ip,
                serverType = it.cmsWsEntity.serverType
            ))
        }
        return cards
    }




}
