/*
 * Holds the main screen's state: login progress, counts of connected and disconnected SMP entries,
 * the unread announcement count and the current ad, each kept in a private MutableStateFlow and
 * exposed read-only. On creation it refreshes announcements and starts loading the CMS list for
 * Graph.nowAccount. A CMS success starts the SMP list load, and an SMP success calls
 * updateConnected. That method reads the stored SMP data for the account and sums the counts by
 * Graph.nowCmsType. Graph.nowAccount and Graph.nowCmsType are shared state read from Graph rather
 * than owned here.
 */
package com.bradaza.assistant.kotlin.viewModel

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.data.entity.announce.AdDataResp.AdItem
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MainViewModel : ViewModel() {

    /**
     * Starts as NoAccount. It moves to DataLoading while the CMS list loads and to LoginComplete
     * when loading or counting ends.
     */
    private val _loading: MutableStateFlow<LoginState> = MutableStateFlow(LoginState.NoAccount)
    val loading: StateFlow<LoginState> = _loading

    /**
     * Both counts stay 0 until updateConnected has counted stored SMP data at least once.
     */
    private val _connected: MutableStateFlow<Int> = MutableStateFlow(0)
    val connected: StateFlow<Int> = _connected

    private val _disconnected: MutableStateFlow<Int> = MutableStateFlow(0)
    val disconnected: StateFlow<Int> = _disconnected

    private val _announceUnread: MutableStateFlow<Int> = MutableStateFlow(0)
    val announceUnread: StateFlow<Int> = _announceUnread

    /**
     * Default ad shown until the repository returns a non-null ad.
     */
    private val _ad: MutableStateFlow<AdItem> = MutableStateFlow(AdItem("https://www.vendor.example/","https://resource1.vendor.example/news/ad/ad3.png"))
    val ad: StateFlow<AdItem> = _ad

    init {
        // 每次登入時將announce到最新狀態
        getAnnounceData()
        // The token is masked: it logs "***" when a token exists and null otherwise.
        Log.d("MainPage", "main init Ip=${Graph.nowAccount.value?.ip} token=${Graph.nowAccount.value?.token?.let { "***" }}")
        viewModelScope.launch {
            // The await suspends only this launched coroutine, so init returns at once and runs
            // concurrently with the announcement refresh.
            val setCms = setCMSAsync(Graph.nowAccount.value)
            setCms.await()
        }
    }

    /**
     * Order matters: the ad is set first, the announcements are updated, and only then are unread
     * ones counted, so the count reflects the updated data.
     */
    private fun getAnnounceData() {
        viewModelScope.launch {
            setAd()
            Graph.announceRepository.updateAnnounce {}
            setAnnouncementUnread()
        }
    }

    private suspend fun setAd() {
        // A null ad leaves the current value untouched.
        Graph.announceRepository.getAd()?.also {
            _ad.value = it
        }
    }

    private suspend fun setAnnouncementUnread() {
        Graph.announceRepository
            .getAllAnnouncement().collect {
                // Recounts on every emitted list. For example, five announcements with two marked
                // read give 3.
                _announceUnread.value = it.filter { announce -> !announce.read }.size
            }
    }

    /**
     * Wraps the CMS load in viewModelScope.async so the caller can await it. A null account sets
     * NoAccount and returns without any network call.
     */
    private suspend fun setCMSAsync(account: AccountEntity?): Deferred<Unit> {
        return viewModelScope.async {
            Log.d("CMS", "MainVM:setCMS:start ")
            if (account == null)
            {
                _loading.value = LoginState.NoAccount
                return@async
            }
            _loading.value = LoginState.DataLoading
            // A null MAC from the success callback is passed on as an empty string. The CMS
            // service URL is built from the account's http, ip and port.
            Graph.cmsRepository.setCmsList(
                accountId = account.id,
                accountToken = account.token,
                // An invalid token marks the account unconnected (no password is kept to reset it).
                onTokenExpire = {
                    Log.d("CMS", "MainVM:setCMS:fail token invalid")
                    disconnectAccount(account.id)
                },
                onSuccess = { cmsMac ->
                    Log.d("CMS", "MainVM:setCMS:success")
                    setSmpAsync(account, cmsMac ?: "")
                },
                // Any other failure marks the account unconnected, so a different account can be
                // tried.
                onFail = {
                    Log.d("CMS", "MainVM:setCMS:Get cms list fail. Try another cms account")
                    disconnectAccount(account.id)
                },
                cmsService = CmsService(Graph.baseUrl(account.http, account.ip, account.port))
            )
            // This runs after both success and failure. Loading therefore always ends in
            // LoginComplete unless the account was null.
            _loading.value = LoginState.LoginComplete
        }
    }

    /**
     * Starts the SMP load in its own coroutine and returns without waiting for it. Only success
     * feeds back into the counts, and failure or an expired token is just logged.
     */
    private suspend fun setSmpAsync(account: AccountEntity, cmsMac: String) {
        Log.d("SMP", "setSmp: start in VM")
        viewModelScope.launch {
            Graph.smpRepository.setSmpList(
                accountId = account.id,
                cmsMac = cmsMac,
                token = account.token,
                onSuccess = { updateConnected() },
                onFailure = { Log.d("SMP", "setSmpAsync: $it") },
                onTokenExpire = { Log.d("SMP", "setSmpAsync: token expire") },
                smpService = SmpService(Graph.baseUrl(account.http, account.ip, account.port))
            )
        }
    }

    /**
     * Also refreshes the ad in a separate coroutine that runs independently of the counting below.
     */
    fun updateConnected() {
        viewModelScope.launch {
            setAd()
        }

        // With no current account the counts are left as they are and only the login state is
        // reset.
        if (Graph.nowAccount.value == null)
        {
            _loading.value = LoginState.NoAccount
            return
        }

        Graph.nowAccount.value?.also { nowAccount ->
            Log.d("Login", "update Connected:start ")
            viewModelScope.launch {
                Log.d("Login", "update Connected:CmsType = ${Graph.nowCmsType} ")
                // Any CMS type other than CMSSE or CMSWS does nothing, so the counts and the
                // loading state stay unchanged.
                when (Graph.nowCmsType) {
                    CmsType.CMSSE -> {
                        Graph.loginRepository
                            .getSmpByAccountId(nowAccount.id)
                            .collect { smp ->
                                smp?.cmsSeList?.also { cmsSeList ->
                                    var connected = 0
                                    var disconnected = 0
                                    // Sums over every CMS entry. A null SMP list adds 0 to both
                                    // counts.
                                    for (cmsSe in cmsSeList) {
                                        connected += cmsSe.smps?.filter { it.connected }?.size ?: 0
                                        disconnected += cmsSe.smps?.filter { !it.connected }?.size ?: 0
                                    }
                                    // If cmsSeList is null these writes are skipped and the
                                    // previous counts remain, yet the state still becomes
                                    // LoginComplete.
                                    _connected.value = connected
                                    _disconnected.value = disconnected
                                }
                                Log.d("Login", "update Connected:se connected = ${_connected.value} disconnected = ${_disconnected.value} ")
                                _loading.value = LoginState.LoginComplete
                            }
                    }
                    CmsType.CMSWS -> {
                        Graph.loginRepository
                            .getSmpByAccountId(nowAccount.id)
                            .collect { smp ->
                                var connected = 0
                                var disconnected = 0
                                // For example, lists holding [connected, connected, disconnected]
                                // and [disconnected] give connected 2 and disconnected 2.
                                smp?.cmsWsList?.map { it.smps }?.forEach { smps ->
                                    connected += smps?.filter { it.connected }?.size ?: 0
                                    disconnected += smps?.filter { !it.connected }?.size ?: 0
                                }
                                // Unlike the CMSSE branch, a null cmsWsList here resets both
                                // counts to 0.
                                _connected.value = connected
                                _disconnected.value = disconnected
                                _loading.value = LoginState.LoginComplete
                            }
                        Log.d("Login", "update Connected:se connected = ${_connected.value} disconnected = ${_disconnected.value} ")
                    }
                    else -> {}
                }
            }
        }
    }
}
