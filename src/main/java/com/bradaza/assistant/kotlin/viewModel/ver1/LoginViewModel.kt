/*
 * Holds the CMS login form as LiveData, checks it, and on submit logs in through the login
 * repository and then loads the CMS and SMP lists for the stored account. setAccount runs the
 * validators first, then shows loading and disables the button, and calls login with a callback
 * that sets a local flag. That flag is read right after login returns, so list loading starts only
 * if a success callback ran by then. After the loading job joins, the stored account is published
 * to Graph.nowAccount and the form is reset, while outcomes reach the UI as Event values on
 * registerSuccess or registerFail.
 */
package com.bradaza.assistant.kotlin.viewModel.ver1

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ConnectCMSResponse
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.repository.ILoginCmsRepository
import com.bradaza.assistant.kotlin.utils.Aes
import com.bradaza.assistant.kotlin.utils.Event
import kotlinx.coroutines.launch
import java.time.LocalDateTime

class LoginViewModel:ViewModel() {

    var httpChannel = MutableLiveData(HttpChannel.HTTP)

    //varables without restrictions
    var cmsIP = MutableLiveData<String>()
    var port = MutableLiveData("80")
    var username = MutableLiveData<String>()
    var password = MutableLiveData<String>()

    //variables with restrictions
    var cmsError = MutableLiveData(false)
    var portError = MutableLiveData(false)
    var usernameError = MutableLiveData(false)
    var passwordError = MutableLiveData(false)

    //status
    var isLoading = MutableLiveData(false)

    var registerSuccess = MutableLiveData<Event<Int>>()
    var registerFail = MutableLiveData<Event<Int>>()
    var isButtonClickable = MutableLiveData(true)

    fun setHttp(intValue:Int){
        // intValue is an index into HttpChannel.values() in declaration order; an index outside
        // that range throws.
        httpChannel.value = HttpChannel.values()[intValue]
    }

    suspend fun setAccount(){
        if (!validateFormat())
        {
            return
        }

        // The nano-of-second field of the current time, from 0 to 999,999,999, is used both as the
        // login id and later as the key to read the stored account back.
        var id = LocalDateTime.now().nano
        isLoading.value = true
        isButtonClickable.value = false
        // set by the connect callback when the login succeeds
        var handlerResult = false

        Log.d("SETACCOUNT", "set account start")

        // The non-null assertions below rely on validateFormat having passed: address, username
        // and password are non-empty and port is all digits within 1 to 65535.
        Graph.loginRepository.login(
            id,
            httpChannel.value!!,
            cmsIP.value!!,
            Aes.encrypt(username.value!!),
            Aes.encrypt(password.value!!),
            port.value!!.toInt(),
            object : ILoginCmsRepository.ConnectCallback {
                override fun onConnectResult(response: ConnectCMSResponse) {
                    if (response.connectResult)
                    {
                        Log.d("SETACCOUNT", "set account success")
                        handlerResult = true
                    }
                    else
                    {
                        // A null resString posts no fail event; otherwise resString is parsed as
                        // an Int, and text that is not a number throws.
                        response.resString?.let {
                            Log.d("SETACCOUNT", "set account fail $it")
                            registerFail.value = Event(it.toInt())
                        }
                    }
                }
            },
            true
        )


        if (handlerResult){
            // The outer launch lets setAccount return without waiting for the list loading and the
            // form reset.
            viewModelScope.launch {
                val job = viewModelScope.launch {
                    Graph.database.accountDao().getAccountById(id)?.apply{
                        val cmsService = Graph.cmsService
                        if (cmsService!=null){
                            // this.id and token are read from the stored account row found by the
                            // login id.
                            Graph.cmsRepository.setCmsList(
                                this.id,
                                token, //token
                                {
                                    registerSuccess.value = Event(R.string.fail)
                                },
                                {
                                    Graph.smpRepository.setSmpList(
                                        id,
                                        it?:"", //macId
                                        token, //token
                                        {
                                            registerSuccess.value = Event(R.string.success)
                                        },
                                        {
                                            //failName, failPass
                                            registerSuccess.value = Event(R.string.fail)
                                        },
                                        {
                                            //failLayout
                                            registerFail.value = Event(R.string.fail)
                                        },
                                        Graph.smpService
                                    )
                                },
                                {
                                    //failToken
                                    registerSuccess.value = Event(R.string.fail)
                                },
                                cmsService)
                        }
                    }
                }
                // join waits for the inner coroutine, so the account is read again below only
                // after setCmsList has been called.
                job.join()

                Graph.database.accountDao().getAccountById(id)?.apply{
                    Graph.nowAccount.value = this
                }
                // Loading ends and the button is enabled again only after the join, so a second
                // submit cannot start while lists are loading.
                isLoading.value = false
                isButtonClickable.value = true
                initialTextField()

                Log.d("SETACCOUNT", "4.after join")
            }
        } else{
            Log.d("SETACCOUNT", "setAccount:getAccount token finish, but return fail event.")
            // On failure the fields are kept so the user can correct them and retry.
            isLoading.value = false
            isButtonClickable.value = true
        }
    }

    /**
     * Resets every field to its declared starting value and clears all error flags; the validators
     * only ever set flags to true, so this is the only shown place they become false.
     */
    fun initialTextField(){
        //vars
        httpChannel.value = HttpChannel.HTTP
        cmsIP.value = ""
        port.value = "80"
        username.value = ""
        password.value = ""

        //flags
        cmsError.value = false
        portError.value = false
        usernameError.value = false
        passwordError.value = false
    }

    //region Validate username or password
    private fun validateFormat():Boolean{
        // && stops at the first failing check, so only that field's error flag is set on a submit.
        return (validateCMSIP() && validatePort() && validateUsername() && validatePassword())
    }

    private fun validateCMSIP(): Boolean {  //valid ip or domain
        val validIpAddressRegex = Regex("\\w+(\\.\\w+)*")
        val validHostnameRegex = Regex("^((?!-)[A-Za-z0-9-]{1,63}(?<!-)\\.)+[A-Za-z]{2,6}\$")

        // coerceAtMost(256) equals 256 for any length of 256 or more, so a 300-character value
        // becomes 256 and is rejected; the limit is 255 characters.
        if (cmsIP.value.isNullOrEmpty() || cmsIP.value?.length?.coerceAtMost(256) == 256) {
            cmsError.value = true
            return false
        }
        if (cmsIP.value!!.matches(validIpAddressRegex) ||
                cmsIP.value!!.matches(validHostnameRegex)) {
            return true
        }
        cmsError.value = true
        return false
    }

    private fun validatePort():Boolean{ //num only
        val validRegex = Regex("\\d+")
        if (port.value == null) {
            portError.value = true
            return false
        }
        if (!port.value!!.matches(validRegex)) {
            portError.value = true
            return false
        }
        // The digits check accepts "99999999999", but toIntOrNull returns null on overflow and it
        // is rejected; "0" fails the range and "080" passes as 80.
        val portNumber = port.value!!.toIntOrNull()
        if (portNumber != null && portNumber <= 65535 && portNumber >= 1) {
            return true
        }
        portError.value = true
        return false
    }

    private fun validateUsername():Boolean{
        // Only emptiness is checked, so a username of spaces passes.
        if (username.value.isNullOrEmpty()) {
            usernameError.value = true
            return false
        }
        return true
    }

    private fun validatePassword():Boolean{
        // Like the username, any non-empty password passes.
        if (password.value.isNullOrEmpty()) {
            passwordError.value = true
            return false
        }
        return true
    }
    //endregion
}
