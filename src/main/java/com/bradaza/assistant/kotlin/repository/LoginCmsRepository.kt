/*
 * Logs a user into a CMS server and keeps the stored account in step with it. Both login and
 * setToken ask getToken for a token through LoginService. getToken folds the server's response
 * code, or a thrown failure, into a TokenResp holding a success flag, the login data and a string
 * resource for the error. login checks for a duplicate when adding, saves the new account,
 * switches to it and reports to the ConnectCallback on the main thread. setToken refreshes the
 * token of an existing account and disconnects it on failure. After a successful save, setCmsType
 * reads the server info and writes the CMS type, host name and server role into the account and
 * CMS tables.
 */
package com.bradaza.assistant.kotlin.repository

import android.util.Log
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.ConnectCMSResponse
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCmsAndSmp
import com.bradaza.assistant.kotlin.data.entity.cms.CmsLoginResp
import com.bradaza.assistant.kotlin.data.entity.cms.TokenResp
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.utils.disconnectAccount
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow

class LoginCmsRepository: ILoginCmsRepository {

    /**
     * IO dispatcher used in login for the database writes and the setCmsType call.
     */
    private val defaultDispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Never throws on a failed request: every outcome becomes a TokenResp. success stays true only
     * for ApiMsg.Success, and then errorMsg is null. Any other code gives false with a matching
     * string: wrong account gives UsernameIncorrect, wrong password gives PasswordIncorrect, and
     * the rest give fail. A thrown failure gives disconnect. A Success code with null data still
     * returns success = true with data = null.
     */
    private suspend fun getToken(
        account: AccountEntity,
        password: String,
    ): TokenResp {

        // The URL is built from the account's channel, ip and port, so each call targets that
        // account's own server.
        val baseUrl = Graph.baseUrl(account.http, account.ip, account.port)
        val service = LoginService(baseUrl)
        var successState = true
        var errorMsg: Int? = null
        var cmsLoginResp: CmsLoginResp? = null

        service.loginApi.getToken(account.account, password).onSuccess {
            if (it.code == ApiMsg.Success.respCode) {
                cmsLoginResp = it

                // The token itself is never logged; only "***" is printed when one is present.
                Log.d("LOGIN", "get Token= ${it.data?.token?.let { "***" }}")
            }else if (it.code == ApiMsg.InvalidMobileAccessRight.respCode ||
                      it.code == ApiMsg.InvalidAccessRight.respCode
            ){
                successState = false
                errorMsg = R.string.fail
                Log.d("LOGIN", "accountID = ${account.id} get Token fail ：${it.code}}")
            }
            else if( it.code == ApiMsg.InvalidAccount.respCode) {
                successState = false
                errorMsg = R.string.UsernameIncorrect
                Log.d("LOGIN", "accountID = ${account.id} get Token fail ：${it.code}}")
            }
            else if( it.code == ApiMsg.InvalidPassword.respCode) {
                successState = false
                errorMsg = R.string.PasswordIncorrect
                Log.d("LOGIN", "accountID = ${account.id} get Token fail ：${it.code}}")
            }
            else if( it.code == ApiMsg.InvalidAPI.respCode) {
                errorMsg = R.string.fail
                successState = false
                Log.d("LOGIN", "accountID = ${account.id} get Token fail ：${it.code}}")
            }
            else {
                successState = false
                errorMsg = R.string.fail
                Log.d("LOGIN", "accountID = ${account.id} get Token fail ：${it.code}}")
            }
        }.onFailure {
            cmsLoginResp = null
            successState = false
            errorMsg=R.string.disconnect
            Log.d("LOGIN", "accountID = ${account.id} get Token Throwable = $it")
        }

        return TokenResp(success = successState, data = cmsLoginResp?.data, errorMsg = errorMsg)
    }

    /**
     * Re-authenticates an account that is already stored, using the "ReloadAccount" log steps. On
     * failure it disconnects the account and returns false. On success it stores the new token,
     * connected = true and the access list, then refreshes the CMS type.
     */
    suspend fun setToken(
        account: AccountEntity,
        password: String
    ):Boolean {
        Log.d("ReloadAccount", "2.set token")
        val result = getToken(account, password)

        if (!result.success) {
            Log.d("ReloadAccount", "3.set token fail")
            disconnectAccount(account.id)
            return false
        }
        Log.d("ReloadAccount", "3.set token success")

        // Success without data returns true and leaves the stored account and CMS type unchanged.
        val data = result.data ?: return true
        // copy keeps every other stored field, such as type and serverName, until setCmsType
        // overwrites them.
        val accountWithToken = account.copy(
            port = account.port,
            token = data.token,
            connected = true,
            access = data.accessFunctions ?: listOf()
        )

        Graph.database.accountDao().updateAccount(accountWithToken)
        setCmsType(accountWithToken)
        return true
    }

    /**
     * Reports a failed connect on the main thread, passing getToken's error string through to the
     * callback.
     */
    private suspend fun loginFail(callback: ILoginCmsRepository.ConnectCallback, result: TokenResp){
        Log.d("SETACCOUNT", "get token fail")
        withContext(Dispatchers.Main) {
            callback.onConnectResult(ConnectCMSResponse(connectResult = false, resString = result.errorMsg))
        }
    }

    override suspend fun login(
        id: Int,
        httpChannel: HttpChannel,
        cmsIp: String,
        username: String,
        password: String,
        port: Int,
        callback: ILoginCmsRepository.ConnectCallback,
        addAccount: Boolean
    ) {
        // An empty ip returns at once, and the callback is never called.
        if (cmsIp.isEmpty()) return

        withContext(Dispatchers.IO){

            // Duplicates are checked only when adding. Re-logging an existing id skips the check,
            // and insert then writes that account again.
            if (addAccount) {
                // abort when this CMS account already exists
                val result = checkAccountExist(cmsIp, port, username)
                if (result != null) {
                    withContext(Dispatchers.Main) {
                        callback.onConnectResult(
                            ConnectCMSResponse(
                                connectResult = false,
                                resString = R.string.account_dialog_cms_exist
                            )
                        )
                    }
                    return@withContext
                }
            }

            // This entity only carries the address and user name for getToken. Nothing is saved
            // until a token arrives.
            val account = AccountEntity(
                id = id,
                http = httpChannel,
                ip = cmsIp,
                port = port,
                account = username,
            )

            val result = getToken(account, password)
            if (!result.success) {
                loginFail(callback, result)
                return@withContext
            }

            if (result.data == null) {
                loginFail(callback, result)
                return@withContext
            }

            // A reply without a version is treated as an older server. The callback then gets two
            // results: oldVersion first, then loginFail's result with getToken's errorMsg, which
            // is null after a Success code.
            if (result.data.version == null) {
                withContext(Dispatchers.Main) {
                    callback.onConnectResult(
                        ConnectCMSResponse(
                            connectResult = false,
                            resString = R.string.oldVersion
                        )
                    )
                }
                loginFail(callback, result)
                return@withContext
            }

            val baseUrl = Graph.baseUrl(httpChannel, cmsIp, port)
            val cmsService = CmsService(baseUrl)
            // serverType stays null unless getServerMode has run its callback before the entity
            // below is built.
            var serverType: CmsType? = null
            val token = result.data.token

            Graph.cmsRepository.getServerMode(token, cmsService){
                serverType = it
            }

            // The save and setCmsType run on defaultDispatcher and finish before the success
            // callback. The caller is therefore told of success only after the account is stored
            // and made current.
            withContext(Dispatchers.Main) {
                Log.d("SETACCOUNT", "get token success then save account")

                withContext(defaultDispatcher) {
                    val entity = AccountEntity(
                        id,
                        httpChannel,
                        cmsIp,
                        port,
                        username,
                        token,
                        connected = true,
                        result.data.accessFunctions ?: listOf(),
                        serverType
                    )
                    saveAccount(entity)
                    setCmsType(entity)
                }

                withContext(Dispatchers.Main) {
                    callback.onConnectResult(ConnectCMSResponse(connectResult = true, resString = result.errorMsg))
                }
            }
        }
    }

    /**
     * Inserts the account and then makes its id the current account, so the order matters to
     * anything that reads the current account.
     */
    override suspend fun saveAccount(cmsLoginAccount: AccountEntity) {
        Log.d("Login", "saveAccount: $cmsLoginAccount")
        Graph.database.accountDao().insert(cmsLoginAccount)
        Graph.switchAccount(cmsLoginAccount.id)
    }


    /**
     * A Flow from the DAO, so collectors get the account with its CMS and SMP data.
     */
    override fun getSmpByAccountId(accountId: Int): Flow<AccountWithCmsAndSmp> =
        Graph.database.accountDao().accountWithCmsAndSmpByAccountId(accountId)

    /**
     * The first callback passed to getCmsInfo disconnects the account; the second maps the
     * returned info onto the account.
     */
    override suspend fun setCmsType(account: AccountEntity) {
        val baseUrl = Graph.baseUrl(account.http, account.ip, account.port)
        val cmsService = CmsService(baseUrl)

        Graph.cmsRepository.getCmsInfo(account.token, {
                disconnectAccount(account.id)
            }, {
                // An unknown or missing model falls back to CMSSE. With null info, the account
                // becomes CMSSE with serverName "" and serverType "Main".
                val type = when(it?.model){
                    CmsType.CMSSE.string -> CmsType.CMSSE
                    CmsType.CMSWS.string -> CmsType.CMSWS
                    CmsType.CMS60.string -> CmsType.CMS60
                    CmsType.CMS20.string -> CmsType.CMS20
                    else ->CmsType.CMSSE
                }

                Graph.database.accountDao().updateAccount(account.copy(
                    connected = true,
                    type = type,
                    serverName =it?.hostname ?: "",
                    serverType = when(it?.mode) {
                        2 -> "Site"
                        3 -> "Backup"
                        else -> "Main"
                    }
                ))

                val serverType = when(it?.mode){
                    2 -> DeviceIconAndBackground.SiteCMS
                    3 -> DeviceIconAndBackground.BackupCMS
                    else -> DeviceIconAndBackground.MainCMS
                }

                Log.d("ReloadAccount", "4.update server type = $serverType")

                // Only CMSWS goes to the WS table; every other type, including the CMSSE fallback,
                // updates the SE table. For example, model CMSWS with mode 3 writes BackupCMS
                // through updateCmsWsServerType.
                if(type == CmsType.CMSWS) {
                    Graph.database.CmsDao().updateCmsWsServerType(account.id, serverType)
                }else {
                    Graph.database.CmsDao().updateCmsSeServerType(account.id, serverType)
                }
            }, cmsService
        )
    }
}
