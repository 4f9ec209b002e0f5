/*
 * Backs a screen that shows stored accounts as cards and lets the user switch to one account or
 * log out one or all of them. On creation it reads accounts with their linked CMS and SMP rows
 * from the database and publishes a sorted card list through accountCards. Both logout methods
 * update the database, then Graph, then that list, and return a Deferred the caller can await.
 * switchAccount reports progress through isLoading and registerSuccess.
 */
package com.bradaza.assistant.kotlin.viewModel

import com.bradaza.assistant.kotlin.utils.Event
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SwitchLogoutAccountViewModel : ViewModel() {
    private val _accountCards = MutableStateFlow<List<AccountCardInfo>>(listOf())
    val accountCards: StateFlow<List<AccountCardInfo>> = _accountCards
    var isLoading = MutableLiveData(false)
    /**
     * Carries a string resource id wrapped in Event.
     */
    var registerSuccess = MutableLiveData<Event<Int>>()
    var registerFail = MutableLiveData<Event<Int>>()

    init {
        viewModelScope.launch {
            getCmsWithSmp()
        }
    }

    private fun getCmsWithSmp()  {
        viewModelScope.launch {
            val cardData = mutableListOf<AccountCardInfo>()
            val accounts = Graph.database.accountDao().accountWithCmsAndSmp()
            // Logged-out accounts (type LOGOUT) stay in the table but get no card.
            accounts.filter { it.account.type != CmsType.LOGOUT }.forEach { account ->
                Log.d("Login", "1.account id not null")

                // An account gives at most two cards: one from its first SE entry and one from its
                // first WS entry, and later entries are ignored. For example, with three SMPs of
                // which two are connected, the card gets 2 connected and 1 disconnected; a null
                // smps list gives 0 for both.
                account.cmsSeList?.firstOrNull()?.let {
                    cardData.add(AccountCardInfo(account.account.id,
                        it.cmsSeEntity.title,
                        account.account.ip,
                        it.smps?.filter { smp -> smp.connected }?.size ?: 0,
                        it.smps?.filter { smp -> !smp.connected }?.size ?: 0,
                        account.account.connected))
                }
                account.cmsWsList?.firstOrNull()?.let {
                    cardData.add(AccountCardInfo(account.account.id,
                        it.cmsWsEntity.title,
                        account.account.ip,
                        it.smps?.filter { smp -> smp.connected }?.size ?: 0,
                        it.smps?.filter { smp -> !smp.connected }?.size ?: 0,
                        account.account.connected))
                }
            }
            Log.d("Login", "now account list $cardData")
            // sortedBy is stable, so an account with both card kinds keeps its SE card before its
            // WS card.
            _accountCards.value = cardData.sortedBy { it.accountId }
        }
    }

    fun logoutAllAccountAsync(): Deferred<Unit> {
        return viewModelScope.async {
            Log.d("Logout", "logoutAccount: start")
            val accountDao = Graph.database.accountDao()
            // The database is cleared first, then Graph's state, then the visible list is emptied.
            accountDao.logoutAllAccount()
            Graph.logoutAllAccount()
            _accountCards.value = mutableListOf()
        }
    }
    fun logoutAccountAsync(id: Int): Deferred<Unit> {
        return viewModelScope.async {
            withContext(viewModelScope.coroutineContext){
                Log.d("Logout", "logoutAccount: start")
                val accountDao = Graph.database.accountDao()
                accountDao.logout(id)
            }
            withContext(viewModelScope.coroutineContext) {
                Log.d("Logout", "logoutAccount: check db account")
                val accountDao = Graph.database.accountDao()
                // This second block starts only after logout(id) has returned, so the re-read
                // account list already reflects that logout.
                val switchAccount = accountDao.getAccountWithCms().filter { it.account.type != CmsType.LOGOUT }
                Log.d("Logout", "logoutAccount: has account in database. switch account")
                if (switchAccount.isEmpty()) {
                    Graph.logoutAllAccount()
                    _accountCards.value = emptyList()
                } else {
                    // The first remaining account becomes active. Its type is WS if it has any WS
                    // entry, and SE otherwise.
                    val targetAccount = switchAccount.first().account.id
                    Graph.switchAccount(targetAccount)
                    Graph.nowCmsType = if (switchAccount.first().cmsWsList.isNullOrEmpty()) CmsType.CMSSE
                        else CmsType.CMSWS
                    // Drops every card with this id, so both the SE and WS cards of the account
                    // go.
                    _accountCards.value = _accountCards.value.filter { it.accountId  != id }
                }
            }
        }
    }

    fun switchAccount(id: Int) {
        isLoading.value = true
        viewModelScope.launch {
            Graph.switchAccount(id)
            // Success is posted one second after Graph.switchAccount returns. If that call throws,
            // nothing is posted.
            delay(1000)
            withContext(Dispatchers.Main) {
                registerSuccess.value = Event(R.string.success)
            }
        }
    }
}
