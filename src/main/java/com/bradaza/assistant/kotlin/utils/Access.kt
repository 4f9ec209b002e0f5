/*
 * Decides whether an account may open a screen, and keeps each account's access list in step with
 * its server. The …Access functions all go through accessMsg, which reads the stored connected
 * flag and access names. updateAccess fetches the list from the server and either stores it with
 * connected set to true or marks the account disconnected. reloadNowAccount then republishes the
 * stored row to Graph.nowAccount and Graph.access when that account is the current one.
 */
package com.bradaza.assistant.kotlin.utils

import android.util.Log
import androidx.annotation.StringRes
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.Access
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.service.login.LoginService

/**
 * Whether a screen may load for an account; failResString tells the user why not.
 */
data class AccessMsg(val enable: Boolean, @StringRes val failResString: Int)

/**
 * Any one of the given accesses is enough, and with none given only the connection counts; a null
 * account is treated as disconnected. Example: needs CLIENT_MGT or SCREENSHOT with stored access
 * ["SCREENSHOT"] gives enabled.
 */
private fun AccountEntity?.accessMsg(vararg needs: Access): AccessMsg = when {
    this == null || !connected -> AccessMsg(false, R.string.disconnect)
    needs.isNotEmpty() && needs.none { access.contains(it.name) } -> AccessMsg(false, R.string.no_permission)
    else -> AccessMsg(true, R.string.success)
}

// CMS 狀態：連線即可
fun cmsInfoAccess(account: AccountEntity): AccessMsg = account.accessMsg()

// 播放器列表：CLIENT_MGT 或 SCREENSHOT
fun smpAccess(account: AccountEntity): AccessMsg = account.accessMsg(Access.CLIENT_MGT, Access.SCREENSHOT)

fun AccountEntity?.smpRebootAccess(): AccessMsg = accessMsg(Access.CLIENT_MGT)

fun AccountEntity.scheduleAccess(): AccessMsg = accessMsg(Access.CENTRAL_SCH_PLAYBACK)

/**
 * Marks the account disconnected, in Room and, when it is the current one, in Graph.nowAccount.
 */
suspend fun disconnectAccount(accountId: Int) {
    Log.d("Access", "disconnect account $accountId")
    Graph.database.accountDao().setAccountDisconnect(accountId, false)
    reloadNowAccount(accountId)
}

/**
 * Asks the account's server for its access list with the stored token. On success the list is
 * stored and returned; otherwise the account is marked disconnected and null is returned.
 */
suspend fun LoginService.updateAccess(account: AccountEntity): List<String>? {
    var access: List<String>? = null
    loginApi.getAccess(account.token).onSuccess {
        // Only a response with the success code sets access; success without data gives an empty
        // list, which still marks the account connected, while any other code leaves access null.
        if (it.code == ApiMsg.Success.respCode) access = it.data?.accessFunctions ?: listOf()
        Log.d("Access", "account ${account.id} access code = ${it.code}")
    }.onFailure {
        Log.d("Access", "account ${account.id} access Throwable = $it")
    }
    // A failure or another code ends here: the account is marked disconnected, nothing is stored
    // and null is returned.
    val list = access ?: run {
        disconnectAccount(account.id)
        return null
    }
    // Both writes come before reloadNowAccount, so the reload reads the new list and connected
    // flag from the database.
    Graph.database.accountDao().updateAccess(account.id, list)
    Graph.database.accountDao().updateConnected(account.id, true)
    reloadNowAccount(account.id)
    return list
}

/**
 * Builds the service for the account's own server from its stored http, ip and port; an unknown id
 * does nothing.
 */
suspend fun updateAccess(accountId: Int) {
    val account = Graph.database.accountDao().getAccountById(accountId) ?: return
    LoginService(Graph.baseUrl(account.http, account.ip, account.port)).updateAccess(account)
}

suspend fun updateNowAccountAccess() {
    Graph.nowAccount.value?.let { updateAccess(it.id) }
}

private suspend fun reloadNowAccount(accountId: Int) {
    // Other accounts change only in the database; the globals are updated only for the current
    // account.
    if (Graph.nowAccount.value?.id != accountId) return
    val account = Graph.database.accountDao().getAccountById(accountId) ?: return
    Graph.nowAccount.value = account
    Graph.access.value = account.access
}
