/*
 * Holds the state for an account list screen: a sorted list of account cards, a loading flag, a
 * token-expired dialog flag and the selected account id, all as StateFlows. Init starts collecting
 * the database flow of accounts with their CMS and SMP rows, and the card list is rebuilt on every
 * emission. setToken, switchAccount and reloadAccount each raise loading, read the account by id
 * and, when it is usable, call setCmsSmpList. setCmsSmpList asks the CMS repository for its list
 * and, only on success, the SMP repository, reporting through the registerSuccess and registerFail
 * events. logoutAccount moves the app to another remaining account, or logs out all accounts when
 * none is left.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import com.bradaza.assistant.kotlin.data.entity.cms.AccountWithCmsAndSmp
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.Aes
import com.bradaza.assistant.kotlin.utils.Event
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class AccountViewModel() : ViewModel() {
    private val _accountCards = MutableStateFlow<List<AccountCardInfo>>(emptyList())
    val accountCards: StateFlow<List<AccountCardInfo>> = _accountCards

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading

    /**
     * Every callback at the end of setCmsSmpList's chain sets this to R.string.success, including
     * the token-expired and failure paths.
     */
    private val registerSuccess = MutableLiveData<Event<Int>>()
    /**
     * Set to R.string.fail when token regeneration fails, and to ApiMsg.InvalidToken's resource
     * when the CMS list call reports an expired token.
     */
    var registerFail = MutableLiveData<Event<Int>>()

    private val _tokenExpireDialog = MutableStateFlow(false)
    val tokenExpireDialog: StateFlow<Boolean> = _tokenExpireDialog

    /**
     * Stays -1 until a selection is made; it is also set whenever an account is missing or
     * disconnected, so the token dialog knows which account it refers to.
     */
    private val _selectAccountId = MutableStateFlow(-1)
    val selectAccountId: StateFlow<Int> = _selectAccountId

    init {
        // collect does not return while the database flow is active, so this coroutine keeps
        // running for the life of viewModelScope; launching it keeps init from blocking.
        viewModelScope.launch { getCmsWithSmp() }
    }

    fun setSelectId(accountId: Int) {
        _selectAccountId.value = accountId
    }

    fun setDialog(showDialog: Boolean) {
        _tokenExpireDialog.value = showDialog
    }

    /**
     * The password is passed to the repository only after Aes.encrypt; every return path clears
     * the loading flag.
     */
    suspend fun setToken(accountId: Int, password: String) {
        _loading.value = true
        val accountDao = Graph.database.accountDao()
        val account = accountDao.getAccountById(accountId)
        if (account == null) {
            _loading.value = false
            return
        }
        Log.d("ReloadAccount", "get account from db. accountId: ${account.id}")

        // Generate new token and update account
        val tokenResp =
            Graph.loginRepository.setToken(
                account,
                Aes.encrypt(password)
            )
        Log.d(
            "ReloadAccount",
            "5.update account token、access、cmsType. tokenResp = $tokenResp"
        )

        // On failure nothing is refreshed, and only registerFail is set.
        if (!tokenResp) {
            registerFail.value = Event(R.string.fail)
            _loading.value = false
            return
        }
        // Reload the account after the token update
        val newAccount = accountDao.getAccountById(accountId)
        if (newAccount != null) {
            Graph.loginRepository.setCmsType(newAccount)
        }
        setCmsSmpList(account.id)
        _loading.value = false
    }

    /**
     * Reads the account afresh by id, so it uses whatever token was last stored; if the id is not
     * found, nothing runs and nowAccount is left unchanged.
     */
    private suspend fun setCmsSmpList(accountId: Int) {
        Log.d("ReloadAccount", "6.setCmsSmpList")
        val account = Graph.database.accountDao().getAccountById(accountId)

        if (account == null) {
            return
        }

        // Network calls are made only when access contains CLIENT_MGT or SCREENSHOT; otherwise the
        // method only refreshes nowAccount below.
        if (account.access.contains("CLIENT_MGT") ||
            account.access.contains("SCREENSHOT")
        ) {
            val baseUrl = Graph.baseUrl(account.http, account.ip, account.port)
            val cmsService = CmsService(baseUrl)
            // The SMP list is requested only inside the CMS onSuccess callback, with the returned
            // cmsId as cmsMac, or "" when it is null; the CMS token-expired callback sets both
            // registerFail and registerSuccess.
            Graph.cmsRepository.setCmsList(
                accountId = accountId,
                accountToken = account.token,
                onTokenExpire = {
                    Log.d("ReloadAccount", "9.set cms list token Expire")
                    registerFail.value = Event(ApiMsg.InvalidToken.resString)
                    registerSuccess.value = Event(R.string.success)
                },
                onSuccess = { cmsId: String? ->
                    Log.d("ReloadAccount", "9.set cms list success")

                    Log.d("ReloadAccount", "10.set smp list")
                    val smpService = SmpService(baseUrl)
                    Graph.smpRepository.setSmpList(
                        accountId = accountId,
                        cmsMac = cmsId ?: "",
                        token = account.token,
                        onTokenExpire = {
                            Log.d("ReloadAccount", "11.set smp list token Expire")
                            registerSuccess.value = Event(R.string.success)
                        },
                        onSuccess = {
                            Log.d("ReloadAccount", "11.set smp list success")
                            registerSuccess.value = Event(R.string.success)
                        },
                        onFailure = {
                            Log.d("ReloadAccount", "11.set smp list fail")
                            registerSuccess.value = Event(R.string.success)
                        },
                        smpService = smpService
                    )
                },
                onFail = {
                    Log.d("ReloadAccount", "9.set cms list fail")
                    registerSuccess.value = Event(R.string.success)
                },
                cmsService = cmsService
            )
        }
        // The global current account is replaced with the row read at the top of this method, and
        // only if that account is the active one.
        if (Graph.nowAccount.value?.id == account.id) {
            Graph.nowAccount.value = account
        }
    }

    suspend fun switchAccount(accountId: Int) {
        _loading.value = true
        val account =  Graph.database.accountDao().getAccountById(accountId)
        // A missing or disconnected account still becomes the switched-to account, but the token
        // dialog is opened for it and no CMS or SMP refresh is done.
        if (account == null || !account.connected) {
            _selectAccountId.value = accountId
            _tokenExpireDialog.value = true
            Graph.switchAccount(accountId)
            _loading.value = false
            return
        }
        // For a connected account, the CMS type is set and the lists are refreshed before
        // Graph.switchAccount is called.
        Graph.loginRepository.setCmsType(account)
        setCmsSmpList(accountId)
        Graph.switchAccount(accountId)
        _loading.value = false
    }

    /**
     * Runs the same check as switchAccount but never changes the active account; a missing or
     * disconnected account only opens the token dialog.
     */
    suspend fun reloadAccount(accountId: Int) {
        _loading.value = true
        val account =  Graph.database.accountDao().getAccountById(accountId)
        if (account == null || !account.connected) {
            _selectAccountId.value = accountId
            _tokenExpireDialog.value = true
        } else {
            setCmsSmpList(accountId)
        }
        _loading.value = false
    }

    private suspend fun getCmsWithSmp() {

        // Each emission builds a new list from scratch, so cards for removed accounts disappear.
        Graph.database.accountDao().accountWithCmsAndSmpFlow().collect { accounts ->
            val accountCards = mutableListOf<AccountCardInfo>()
            for (accountWithCMSAndSMP in accounts) {
                Log.d("_accountCards", "accounts:  ${accounts} ")
                // CMSSE, CMS60 and CMS20 read cmsSeList, CMSWS reads cmsWsList, a null type gets a
                // placeholder card, and any other type adds no card.
                when (accountWithCMSAndSMP.account.type) {
                    CmsType.CMSSE, CmsType.CMS60, CmsType.CMS20 -> {
                        // Only the first CMS entry is counted; for example, SMPs with connected
                        // flags true, true, false give connected 2 and disconnected 1, and a null
                        // list gives 0 and 0.
                        val cmsSe = accountWithCMSAndSMP.cmsSeList?.firstOrNull()
                        val accountCard = AccountCardInfo(
                            accountId = accountWithCMSAndSMP.account.id,
                            mainServerName = accountWithCMSAndSMP.account.serverName,
                            ip = accountWithCMSAndSMP.account.http.url +
                                    accountWithCMSAndSMP.account.ip,
                            connected = cmsSe?.smps?.count { it.connected } ?: 0,
                            disconnected = cmsSe?.smps?.count { !it.connected } ?: 0,
                            cmsConnected = accountWithCMSAndSMP.account.connected,
                            serverType =
                            deviceIconAndBackgroundConverter(accountWithCMSAndSMP)
                        )
                        accountCards.add(accountCard)
                    }

                    CmsType.CMSWS -> {
                        val cmsWs = accountWithCMSAndSMP.cmsWsList?.firstOrNull()
                        val accountCard = AccountCardInfo(
                            accountId = accountWithCMSAndSMP.account.id,
                            mainServerName = accountWithCMSAndSMP.account.serverName,
                            ip = accountWithCMSAndSMP.account.http.url +
                                    accountWithCMSAndSMP.account.ip,
                            connected = cmsWs?.smps?.count { it.connected } ?: 0,
                            disconnected = cmsWs?.smps?.count { !it.connected } ?: 0,
                            cmsConnected = accountWithCMSAndSMP.account.connected,
                            serverType =
                            deviceIconAndBackgroundConverter(accountWithCMSAndSMP)
                        )
                        accountCards.add(accountCard)
                    }

                    null -> {
                        // Counts are zero and cmsConnected is false whatever the stored flag says,
                        // yet serverType still comes from account.connected through the converter.
                        val accountCard = AccountCardInfo(
                            accountId = accountWithCMSAndSMP.account.id,
                            mainServerName = accountWithCMSAndSMP.account.serverName,
                            ip = accountWithCMSAndSMP.account.ip,
                            connected = 0,
                            disconnected = 0,
                            cmsConnected = false,
                            serverType =
                            deviceIconAndBackgroundConverter(accountWithCMSAndSMP)
                        )
                        accountCards.add(accountCard)
                    }

                    else -> {}
                }
            }
            // Sorting by accountId keeps the card order the same regardless of the order the query
            // returns.
            _accountCards.value = accountCards.sortedBy { it.accountId }
            Log.d("_accountCards", "getCmsWithSmp:  ${_accountCards.value} ")
        }
    }

    /**
     * Picks the icon and background by server type ("Main", "Site", otherwise backup)
     * and by whether the account is connected.
     */
    private fun deviceIconAndBackgroundConverter(
        accountWithCmsAndSmp: AccountWithCmsAndSmp
    ): DeviceIconAndBackground {

        // The matches are exact and case-sensitive, so any other serverType value uses the Backup
        // icons.
        return if (accountWithCmsAndSmp.account.serverType == "Main")
            if (accountWithCmsAndSmp.account.connected) {
                DeviceIconAndBackground.MainCMS
            } else {
                DeviceIconAndBackground.MainCMSFail
            }
        else if (accountWithCmsAndSmp.account.serverType == "Site")
            if (accountWithCmsAndSmp.account.connected) {
                DeviceIconAndBackground.SiteCMS
            } else {
                DeviceIconAndBackground.SiteCMSFail
            }
        else
            if (accountWithCmsAndSmp.account.connected) {
                DeviceIconAndBackground.BackupCMS
            } else {
                DeviceIconAndBackground.BackupCMSFail
            }
    }

    /**
     * Only the account with the given id is marked logged out before the rest are examined.
     */
    suspend fun logoutAccount(id: Int) {
        val accountDao = Graph.database.accountDao()
        accountDao.logout(id)
        // The account list is read after the logout call, and the logged-out (LOGOUT) rows are
        // left out, so the account just logged out is excluded when choosing the next one.
        val accounts = accountDao.getAccountWithCms().filter { it.account.type != CmsType.LOGOUT }

        if (accounts.isNotEmpty()) {
            // A switch happens only when the logged-out account was the active one; the target is
            // the first account in getAccountWithCms order, and its type, if non-null, is then
            // passed to Graph.setCmsType.
            if (Graph.nowAccount.value?.id == id) {
                val wantSwitchID = accounts.first().account.id
                switchAccount(wantSwitchID)
                accounts.first().account.type?.let { Graph.setCmsType(it) }
            }
        } else {
            // No other account is left, so the logout goes through Graph.logoutAllAccount.
            Graph.logoutAllAccount()
        }
    }
}
