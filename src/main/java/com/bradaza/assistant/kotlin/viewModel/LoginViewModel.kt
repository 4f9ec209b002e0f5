/*
 * Holds the CMS login form as LiveData fields and runs the login flow. setAccount first validates
 * the form. It then logs in through the login repository with Aes-encrypted credentials inside
 * viewModelScope. On success it loads the CMS list and then the SMP list for Graph.nowAccount, and
 * stops at the first step that fails. Results reach the UI as string resource IDs wrapped in Event
 * on registerSuccess or registerFail, while isLoading is true during the work. The validators only
 * ever set the error flags to true, and initialTextField is what puts them back to false.
 */
package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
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
import kotlinx.coroutines.launch
import java.time.LocalDateTime

class LoginViewModel : ViewModel() {
    /**
     * Chosen through setHttp and reset to HTTP by initialTextField; it is passed to the login call
     * as is.
     */
    private var httpChannel = HttpChannel.HTTP
    var cmsIP = MutableLiveData<String>()
    /**
     * The port is kept as text for the form and is turned into an Int only when logging in.
     */
    var port = MutableLiveData("80")
    var username = MutableLiveData<String>()
    var password = MutableLiveData<String>()
    var cmsError = MutableLiveData(false)
    var portError = MutableLiveData(false)
    var usernameError = MutableLiveData(false)
    var passwordError = MutableLiveData(false)
    var isLoading = MutableLiveData(false)
    var registerSuccess = MutableLiveData<Event<Int>>()
    var registerFail = MutableLiveData<Event<Int>>()


    /**
     * 改變 httpChannel 狀態
     */
    fun setHttp(channelOrdinal: Int) {
        // channelOrdinal must be a valid index into HttpChannel.values(), or the array access
        // throws ArrayIndexOutOfBoundsException.
        httpChannel = HttpChannel.values()[channelOrdinal]
    }

    /**
     * 輸入格式正確時登入帳號
     * 登入成功後設定CMS List,SMP List
     */

    fun setAccount() {
        // validateFormat short-circuits, so only the first failing field gets its error flag, and
        // nothing is launched when it fails.
        if (validateFormat()) {
            isLoading.value = true
            // This flag is written by the callback and read after login returns, so the check
            // below sees true only if the callback ran before that return.
            var loginSuccess = false
            // This is the nano-of-second field of the current time, a value from 0 to 999,999,999,
            // not a full timestamp.
            val accountID = LocalDateTime.now().nano
            viewModelScope.launch {
                Log.d("SETACCOUNT", "set account start")
                // The !! and toInt() rely on validateFormat having passed: the IP, username and
                // password are non-empty, and toIntOrNull already accepted the port.
                Graph.loginRepository.login(
                    accountID = accountID,
                    httpChannel = httpChannel,
                    userIP = cmsIP.value!!,
                    cmsUser = Aes.encrypt(username.value!!),
                    password = Aes.encrypt(password.value!!),
                    cmsPort = port.value!!.toInt(),
                    callback = object :
                        ILoginCmsRepository.ConnectCallback {
                        override fun onConnectResult(response: ConnectCMSResponse) {
                            if (response.connectResult) {
                                Log.d("SETACCOUNT", "set account success")
                                loginSuccess = true
                            } else {
                                Log.d("SETACCOUNT", "set account fail ${response.msg}")
                                // Only this message maps to CMSexist; any other message goes
                                // through loginErrorMsg, where a null msg becomes "" and falls to
                                // R.string.fail.
                                if (response.msg == "LocalHasAccount"){
                                    registerFail.value = Event(R.string.CMSexist)
                                }else {
                                    registerFail.value =
                                        Event(loginErrorMsg(response.msg ?: ""))
                                }
                            }
                        }
                    }
                )
                if (loginSuccess) {
                    Log.d(
                        "SETACCOUNT",
                        "set cms start ip = ${Graph.nowAccount.value?.ip}"
                    )
                    // If the login left no current account, loading ends with no success or fail
                    // event posted.
                    val nowAccount = Graph.nowAccount.value
                    if (nowAccount == null) {
                        isLoading.value = false
                        return@launch
                    } else {
                        val cmsListResult =
                            Graph.cmsRepository.setCmsList(nowAccount)
                        // A null CMS list result also ends quietly, without an event.
                        if (cmsListResult == null) {
                            isLoading.value = false
                            return@launch
                        } else {
                            if (cmsListResult.isSuccess()) {
                                Log.d("SETACCOUNT", "set smp start")
                                val smpListResult =
                                    Graph.smpRepository.setSmpList(
                                        nowAccount.ip,
                                        nowAccount.token
                                    )
                                // A null SMP result posts neither event, and only the isLoading
                                // reset at the end runs.
                                smpListResult?.let {
                                    if (it.isSuccess()) {
                                        Log.d("SETACCOUNT", "set smp success")
                                        registerSuccess.value = Event(R.string.success)
                                    } else {
                                        Log.d("SETACCOUNT", "set smp fail ${it.msg}")
                                        registerFail.value =
                                            Event(loginErrorMsg(it.msg ?: ""))
                                    }
                                }
                            } else {
                                Log.d("SETACCOUNT", "set cms Fail ${cmsListResult.msg}")
                                registerFail.value =
                                    Event(loginErrorMsg(cmsListResult.msg ?: ""))
                            }
                        }
                    }
                }
                // This reset covers every path that reaches the end of the coroutine; the early
                // returns above clear the flag themselves.
                isLoading.value = false
            }

        }
    }

    /**
     * 初始化畫面所有數值
     */
    fun initialTextField() {
        // Restores the same defaults the fields start with, including the HTTP channel and port
        // "80".
        httpChannel = HttpChannel.HTTP
        cmsIP.value = ""
        port.value = "80"
        username.value = ""
        password.value = ""
        cmsError.value = false
        portError.value = false
        usernameError.value = false
        passwordError.value = false
    }

    /**
     * 將錯誤訊息轉為字串資源
     */
    fun loginErrorMsg(resp: String): Int {
        // Maps a server message string to a string resource ID, and any unlisted text, such as "",
        // gives R.string.fail.
        return when (resp) {
            "Success" -> R.string.success

            "InvalidAPI" -> R.string.ConnectedFail

            "InvalidAccount" -> R.string.invalid_username

            "InvalidPassword" -> R.string.invalid_password

            "InvalidSmpHostName" -> R.string.success

            "InvalidSmpMac" -> R.string.success
            "InvalidToken" -> R.string.ConnectedFail

            else -> R.string.fail
        }
    }

    /**
     * 輸入格式正確時為true
     */
    fun validateFormat(): Boolean {
        // For example, with an empty IP and an empty username, only cmsError is set, because
        // validateUsername is never reached.
        return validateCMSIP() && validatePort() && validateUsername() && validatePassword()
    }

    /**
     * 驗證CMS IP輸入格式
     */
    private fun validateCMSIP(): Boolean {
        val cmsIPPattern = """\w+(\.\w+)*""".toRegex()
        return if (cmsIP.value.isNullOrEmpty() ||
            cmsIP.value!!.length >= 256 ||
            !(cmsIPPattern matches cmsIP.value!!)
        ) {
            cmsError.value = true
            false
        } else true
    }

    /**
     * 驗證port輸入格式
     */
    private fun validatePort(): Boolean {
        // Digits only, e.g. "8080", and the value must fit in an Int so toInt() succeeds when
        // logging in.
        val portPattern = """\d+""".toRegex()
        // A null port is flagged here before the !! reads in the next branch.
        return if (port.value == null) {
            portError.value = true
            false
        } else if (!(portPattern matches port.value!!) || port.value!!.toIntOrNull() == null) {
            portError.value = true
            false
        } else true
    }

    /**
     * 字串不為空且只含數字和.時為true
     */
    private fun onlyNumber(str: String): Boolean {
        // The filter keeps digits and dots, so an unchanged length means no other character was
        // present: "1.2" gives true, while "1a" and "" give false.
        val newStr = str.filter { it.isDigit() or (it == '.') }
        return newStr.length == str.length && newStr.isNotEmpty()
    }


    /**
     * 驗證username輸入格式
     * 必須有輸入
     */
    private fun validateUsername(): Boolean {
        // Only emptiness is checked, so a username of spaces passes.
        return if (username.value.isNullOrEmpty()) {
            usernameError.value = true
            false
        } else
            true
    }

    /**
     * 驗證password輸入格式
     * 必須有輸入
     */
    private fun validatePassword(): Boolean {
        // As with the username, any non-empty text passes, including whitespace.
        return if (password.value.isNullOrEmpty()) {
            passwordError.value = true
            false
        } else
            true
    }


    fun switchAccount(token: String) {

    }
}
