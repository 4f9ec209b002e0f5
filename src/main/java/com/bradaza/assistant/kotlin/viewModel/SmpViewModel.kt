/*
 * Holds the state for one SMP: a StateFlow with its entity and LiveData for loading and reboot
 * results. setSmpData binds smp to the database row for a MAC. reboot reads that row, sends a
 * reboot using the current account's connection data, and posts the outcome as a string resource
 * id. All work runs in viewModelScope, so it stops when the ViewModel is cleared.
 */
package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SmpViewModel: ViewModel() {
    private val mac = ""
    /**
     * The flow starts from an entity built from mac, and creating it also launches getSmpSeData.
     * That call's result is not read here, so smp changes only when setSmpData assigns a value.
     */
    private val _smp = MutableStateFlow(SmpSeEntity(mac)).apply {
        viewModelScope.launch {
            Graph.smpRepository.getSmpSeData()
        }
    }
    val smp: StateFlow<SmpSeEntity> = _smp

    var isLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    var reboot = MutableLiveData<Event<Int>>()

    fun reboot(smpMac: String){
        viewModelScope.launch {
            val excPro = viewModelScope.async {
                // The entity is read once, so one tap sends one reboot.
                Graph.database.SmpSeDao().getSmpSe(smpMac).let{ entity ->
                    entity?.let {
                        // Only a connected SMP can be rebooted, and only with a logged-in account
                        if (entity.connected) {
                            // With no current account nothing is sent, and both reboot and
                            // isLoading keep their values.
                            Graph.nowAccount.value?.let { account ->
                                val re = Graph.smpRepository.rebootSmp(account.http,account.ip,account.port,account.token,smpMac,entity.hostName)

                                // rebootMsg turns the response code into a resource id; for
                                // example, Success gives R.string.success. These LiveData
                                // assignments run on viewModelScope's main dispatcher, which async
                                // inherits.
                                reboot.value = Event(rebootMsg(re))
                                Log.d("Reboot", "reboot: ${reboot.value}")
                                isLoading.value = false
                            }
                        }
                    }
                }
            }
            // The outer launch suspends here until the async block ends, and an exception thrown
            // inside that block is rethrown at this point.
            excPro.await()
        }
    }

    fun setSmpData(smpMac: String){
        viewModelScope.launch {
            // Each call starts another collector that runs until the ViewModel is cleared. A null
            // emission is skipped, so smp keeps its last entity.
            Graph.database.SmpSeDao().getSmpSeFlow(smpMac).collect{
                it?.let{
                    _smp.apply {
                        value = it
                    }
                }
            }
        }
    }

    /**
     * InvalidSmpMac and InvalidSmpHostName mean the reboot was not done. Null or unlisted codes
     * map to fail.
     */
    private fun rebootMsg(respCode: Int?): Int{
        // InvalidAPI and InvalidToken both map to ConnectedFail, so the UI shows the same message
        // for either.
        return when(respCode){
            ApiMsg.InvalidAPI.respCode -> R.string.ConnectedFail
            ApiMsg.Success.respCode -> R.string.success
            ApiMsg.InvalidAccount.respCode -> R.string.invalid_username
            ApiMsg.InvalidPassword.respCode -> R.string.invalid_password
            ApiMsg.InvalidToken.respCode -> R.string.ConnectedFail
            ApiMsg.InvalidSmpMac.respCode -> R.string.fail
            ApiMsg.InvalidSmpHostName.respCode -> R.string.fail
            else -> {
                R.string.fail
            }
        }
    }
}
