/*
 * Backs a screen for one SMP player by exposing the player's stored row, a reboot-permission flag
 * and reboot results. setSmpData copies the row from the local database into smp. reboot reads
 * that row, calls the repository with the current account's connection fields and posts a string
 * resource through reboot on the main thread. Both the init block and init(account) ask the
 * repository for SMP data.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.smpRebootAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SmpPlayerVM: ViewModel() {
    /**
     * Starts false, so reboot access reads as disabled until setRebootAccess applies an account.
     */
    private val _rebootAccessible: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val rebootAccessible: StateFlow<Boolean> = _rebootAccessible

    private val mac = ""

    /**
     * Starts from an entity built with an empty mac, until setSmpData reads the player's row.
     * It is replaced only when the database returns a row.
     */
    private val _smp: MutableStateFlow<SmpSeEntity> = MutableStateFlow(SmpSeEntity(mac))
    val smp: StateFlow<SmpSeEntity> = _smp

    init {
        viewModelScope.launch { Graph.smpRepository.getSmpSeData() }
    }

    var isLoading = MutableLiveData(false)

    /**
     * Each Event carries a string resource id chosen by rebootMsg.
     */
    var reboot: MutableLiveData<Event<Int>> = MutableLiveData()

    /**
     * account may be null because smpRebootAccess is called on the nullable receiver, and its
     * enable flag becomes the new value.
     */
    fun setRebootAccess(account: AccountEntity?) {
        _rebootAccessible.value = account.smpRebootAccess().enable
    }

    fun init(account: AccountEntity) {
        setRebootAccess(account)
        viewModelScope.launch { Graph.smpRepository.getSmpSeData() }
    }

    fun reboot(smpMac: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // Stops quietly when the database has no row for this mac, and a request is sent only
            // when the stored row is connected.
            val smp = Graph.database.SmpSeDao().getSmpSeEntity(smpMac) ?: return@launch
            if (smp.connected) {

                // Connection fields and token come from the current account, and nothing is sent
                // without one.
                val account = Graph.nowAccount.value ?: return@launch
                val respCode = Graph.smpRepository.rebootSmp(
                    account.http, account.ip, account.port, account.token, smpMac, smp.hostName
                )
                // LiveData.value must be set on the main thread, so the result is posted from a
                // Main coroutine.
                viewModelScope.launch(Dispatchers.Main) {
                    reboot.value = Event(rebootMsg(respCode))
                    Log.d("Reboot", "reboot: ${reboot.value}")
                    isLoading.value = false
                }
            }
        }

    }

    fun setSmpData(smpMac: String) {
        Log.d("CHECK47", "setSmpData: $smpMac")
        viewModelScope.launch {
            Graph.nowAccount.value?.let { account ->
                account.token?.let {
                    // The screenshot number is set only with an account and a non-null token, but
                    // the database read below runs either way.
                    Graph.smpRepository.setScreenshotNum(it, smpMac)
                }
            }

            val smp = Graph.database.SmpSeDao().getSmpSe(smpMac)
            if (smp != null) {
                Log.d("CHECK47", "db smp data: $smp")
                _smp.value = smp
            }

        }
    }

    // Maps the reboot API response code to the message shown to the user
    private fun rebootMsg(respCode: Int?): Int {
        // InvalidToken maps to ConnectedFail like InvalidAPI, while a null or unknown code falls
        // through to fail.
        return when (respCode) {
            ApiMsg.InvalidAPI.respCode -> R.string.ConnectedFail
            ApiMsg.Success.respCode -> R.string.success
            ApiMsg.InvalidAccount.respCode -> R.string.UsernameIncorrect
            ApiMsg.InvalidPassword.respCode -> R.string.PasswordIncorrect
            ApiMsg.InvalidToken.respCode -> R.string.ConnectedFail
            ApiMsg.InvalidSmpMac.respCode, ApiMsg.InvalidSmpHostName.respCode -> R.string.fail
            else -> R.string.fail
        }
    }
}
