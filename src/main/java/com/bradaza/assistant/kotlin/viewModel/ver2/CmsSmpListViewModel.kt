/*
 * Holds the state for a screen that lists SMP entries under the CMS servers of the current
 * account. reloadData is the entry point: it checks access for the given account, then either
 * resets every flow to its defaults or builds the CMS menu and selects its first entry. Selecting
 * a menu entry looks up that server's MAC and refills the card list from the SMP repository.
 * setCmsMenu and selectCmsMenu read the global Graph.nowAccount, not the account passed to
 * reloadData, which is used only for the access check.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.ModelRole
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.utils.smpAccess
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class CmsSmpListViewModel : ViewModel() {

    /**
     * Set from smpAccess(account).enable on each reload, and reset to false when the account is
     * null or has no access.
     */
    private val _smpAccessible = MutableStateFlow(false)
    val smpAccessible: StateFlow<Boolean> = _smpAccessible

    /**
     * In the code here this only ever holds R.string.no_permission.
     */
    private val _errorMsg = MutableStateFlow(R.string.no_permission)
    val errorMsg: StateFlow<Int> = _errorMsg

    /**
     * Default state published on every reset; the same instance is reused each time rather than
     * rebuilt.
     */
    private val initAccount =
        SmpScreenState(
            mutableStateOf(false),
            mutableStateOf(emptyList()),
            MutableStateFlow(emptyList()),
            mutableStateOf(0L)
        )

    private val _smpScreenState = MutableStateFlow(initAccount)
    val smpScreenState: StateFlow<SmpScreenState> = _smpScreenState

    private fun setSmpListAccess(account: AccountEntity) {
        _smpAccessible.value = smpAccess(account).enable
    }

    /**
     * A null account, or one without SMP access, resets everything and returns. Otherwise the menu
     * is rebuilt before index 0 is selected, because selectCmsMenu reads the menu and card flow
     * from the state that setCmsMenu has just published.
     */
    suspend fun reloadData(account: AccountEntity?) {
        if (account == null) {
            initDefaultValue()
            return
        }

        this.setSmpListAccess(account)

        if (!_smpAccessible.value) {
            initDefaultValue()
            return
        }

        this.setCmsMenu()
        this.selectCmsMenu(0)
    }

    private fun initDefaultValue() {
        _smpAccessible.value = false
        _errorMsg.value = R.string.no_permission
        _smpScreenState.value = initAccount
    }

    private suspend fun setCmsMenu() {
        Log.d("Login", "setCmsMenu")
        // With no current account, or no stored account with CMS data, this returns and leaves the
        // published state unchanged.
        val nowAccount = Graph.nowAccount.value ?: return
        val accountEntity = Graph.cmsRepository.getAccountWithCms(nowAccount.id) ?: return
        val connected = accountEntity.account.connected
        var cmsMenu: List<SmpScreenState.CmsMenu>? = null
        // A new flow is built here and handed into the new state, so later setSmpList calls update
        // this flow in place.
        val smpCards: MutableStateFlow<List<SmpScreenState.SmpCard>> = MutableStateFlow(emptyList())

        when (nowAccount.type) {
            // WS cards are keyed by session, while the SE cards below are keyed by MAC.
            CmsType.CMSWS -> {
                // A null id becomes 0.
                cmsMenu = accountEntity.cmsWsList?.map { cmsWs ->
                    SmpScreenState.CmsMenu(
                        cmsWs.id?.toLong() ?: 0, CmsType.CMSWS,
                        cmsWs.serverType.deviceIconToModelRole(),
                        cmsWs.title, cmsWs.ip
                    )
                }
                // The initial cards come only from the first server in the list, which matches the
                // first menu entry selected by default.
                val cmsWsServerMac = accountEntity.cmsWsList?.firstOrNull()?.mac

                if (cmsWsServerMac != null) {
                    val smpWs = Graph.smpRepository.getSmpWsByServerMac(cmsWsServerMac)
                    // sortedBy on a Boolean puts false before true, so disconnected entries come
                    // first; for example, [true, false] becomes [false, true].
                    smpCards.value = smpWs.map { smp -> SmpScreenState.SmpCard(smp.session, smp.hostName, smp.group, smp.connected) }
                        .sortedBy { it.connected }
                }
            }
            // CMS60 and CMS20 accounts share the SE lists, and their menu entries are tagged
            // CMSSE.
            CmsType.CMSSE, CmsType.CMS60, CmsType.CMS20 -> {
                cmsMenu = accountEntity.cmsSeList?.map { cmsSe ->
                    SmpScreenState.CmsMenu(
                        cmsSe.id?.toLong() ?: 0, CmsType.CMSSE,
                        cmsSe.serverType.deviceIconToModelRole(),
                        cmsSe.title, cmsSe.ip
                    )
                }
                val cmsSeServerMac = accountEntity.cmsSeList?.firstOrNull()?.mac

                if (cmsSeServerMac != null) {
                    val smpSe = Graph.smpRepository.getSmpSeByServerMac(cmsSeServerMac)
                    smpCards.value = smpSe.map { smp -> SmpScreenState.SmpCard(smp.mac, smp.hostName, smp.group, smp.connected) }
                        .sortedBy { it.connected }
                }
            }
            else -> {}
        }

        // The selected id starts at the first menu entry's id, or null for an empty menu, and the
        // selected index starts at 0.
        _smpScreenState.value = SmpScreenState(
            mutableStateOf(connected),
            mutableStateOf(cmsMenu ?: emptyList()),
            smpCards,
            mutableStateOf(cmsMenu?.firstOrNull()?.id),
            mutableStateOf(0)
        )
    }

    /**
     * Writes into the smpCards flow of the current state instead of publishing a new state, so
     * collectors of that flow see the new list. An unknown or null type, or a server with no MAC,
     * yields an empty list.
     */
    private suspend fun setSmpList(cmsType: CmsType?, cmsId: Int) {
        val smpCards = _smpScreenState.value.smpCards
        smpCards.value = when (cmsType) {
            CmsType.CMSWS -> {
                val cmsWs = Graph.database.CmsDao().getCmsWsByCmsId(cmsID = cmsId)
                val mac = cmsWs?.mac

                if (mac == null) emptyList()
                else {
                    Graph.smpRepository.getSmpWsByServerMac(mac).map { smp ->
                        SmpScreenState.SmpCard(smp.session, smp.hostName, smp.group, smp.connected)
                    }.sortedBy { it.connected }
                }
            }
            CmsType.CMSSE, CmsType.CMS60, CmsType.CMS20 -> {
                val cmsSe = Graph.database.CmsDao().getCmsSeByCmsId(cmsID = cmsId)
                val mac = cmsSe?.mac

                if (mac == null) emptyList()
                else {
                    Graph.smpRepository.getSmpSeByServerMac(mac).map { smp ->
                        SmpScreenState.SmpCard(smp.mac, smp.hostName, smp.group, smp.connected)
                    }.sortedBy { it.connected }
                }
            }
            else -> emptyList()
        }
    }

    suspend fun selectCmsMenu(optionIndex: Int) {
        // The index is stored even when it is out of range; getOrNull then returns null, and the
        // card list stays as it was.
        _smpScreenState.value.selected.value = optionIndex

        // The Long menu id is narrowed with toInt for the DAO lookup.
        val cmsMenuId = _smpScreenState.value.cmsMenu.value.getOrNull(optionIndex)?.id?.toInt()

        if (cmsMenuId != null) {
            // With no current account a null type is passed, which clears the card list.
            val account = Graph.nowAccount.value
            this.setSmpList(account?.type, cmsMenuId)
        }
    }

    /**
     * Any icon not listed here falls back to ModelRole.Main.
     */
    private fun DeviceIconAndBackground.deviceIconToModelRole() = when (this) {
        DeviceIconAndBackground.MainCMS -> ModelRole.Main
        DeviceIconAndBackground.MainCMSFail -> ModelRole.MainFail
        DeviceIconAndBackground.SiteCMS -> ModelRole.Site
        DeviceIconAndBackground.SiteCMSFail -> ModelRole.SiteFail
        DeviceIconAndBackground.BackupCMS -> ModelRole.Backup
        DeviceIconAndBackground.BackupCMSFail -> ModelRole.BackupFail
        else -> ModelRole.Main
    }
}
