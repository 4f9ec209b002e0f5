/*
 * Supplies a screen with a list of SMP cards plus a page name, server name and icon, all as
 * read-only state flows backed by private mutable ones. setSMP first calls
 * setPageTitleCardNameIcon to fill the title state, then collects the current account's
 * CMS-and-SMP data from the database and turns the SMP entities into SmpCardInfo values. The
 * cmsMac argument is either the literal "AllPlayer", meaning every SMP under the account, or the
 * mac of one CMS. Account, database and CMS kind are read from the shared Graph object, not passed
 * in.
 */
package com.bradaza.assistant.kotlin.viewModel

import androidx.lifecycle.ViewModel
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.smp.SmpCardInfo
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.data.entity.smp.SmpWsEntity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class SmpListViewModel : ViewModel() {
    private val _smp = MutableStateFlow<List<SmpCardInfo>>(emptyList())
    val smp: StateFlow<List<SmpCardInfo>> = _smp

    /**
     * Holds an icon resource value rather than a type code; it starts as the AllPlayer icon until
     * a CMS lookup replaces it.
     */
    private val _type =
        MutableStateFlow<Int>(DeviceIconAndBackground.AllPlayer.icon)
    val type: StateFlow<Int> = _type

    private val _cmsName = MutableStateFlow<String>("")
    val cmsName: StateFlow<String> = _cmsName

    private val _cmsServerName = MutableStateFlow<String>("")
    val cmsServerName: StateFlow<String> = _cmsServerName

    /**
     * The server name comes from the first SE CMS and then from the first WS CMS, so when both
     * lists have entries the WS title is the one kept.
     */
    suspend fun setPageTitleCardNameIcon(cmsMac: String) {
        Graph.nowAccount.value?.let { nowAccount ->
            Graph.database.accountDao().getAccountWithCms(nowAccount.id)?.let { accountWithCms ->
                accountWithCms.cmsSeList?.firstOrNull()?.let { cms ->
                    _cmsServerName.value = cms.title
                }
                accountWithCms.cmsWsList?.firstOrNull()?.let { cms ->
                    _cmsServerName.value = cms.title
                }
            }
        }
        // For "AllPlayer" the page name reuses the server name just loaded, so the account lookup
        // above has to run first.
        if (cmsMac == "AllPlayer") {
            _cmsName.value = _cmsServerName.value
            _type.value = DeviceIconAndBackground.AllPlayer.icon
        } else {
            when (Graph.nowCmsType) {
                CmsType.CMSSE -> {
                    // With no current account the id -1 is passed; if the lookup returns null, the
                    // page name and icon keep whatever values they already had.
                    Graph.database.CmsDao().getCmsSe(cmsMac, Graph.nowAccount.value?.id ?: -1)
                        ?.let { cms ->
                            _cmsName.value = cms.title
                            _type.value = cms.serverType.icon
                        }
                }

                CmsType.CMSWS -> {
                    Graph.database.CmsDao().getCmsWsByMac(cmsMac, Graph.nowAccount.value?.id ?: -1)
                        ?.let { cms ->
                            _cmsName.value = cms.title
                            _type.value = cms.serverType.icon
                        }
                }

                else -> {
                    _cmsName.value = _cmsServerName.value
                    _type.value = DeviceIconAndBackground.AllPlayer.icon
                }
            }
        }
        // Suspends the caller for 100 ms after the title state is set, before setSMP goes on to
        // load the list.
        delay(100)
    }

    /**
     * collect runs for every emission of the DAO flow, so this call returns only when that flow
     * completes; each emission replaces the whole card list.
     */
    suspend fun setSMP(cmsMac: String) {
        setPageTitleCardNameIcon(cmsMac)
        val allPlayer = cmsMac == "AllPlayer"
        Graph.nowAccount.value?.let { nowAccount ->
            Graph.database.accountDao().accountWithCmsAndSmpByAccountId(nowAccount.id)
                .collect { accountWithCmsAndSmp ->
                    accountWithCmsAndSmp?.let {
                        // SE data takes precedence: WS lists are read only when the SE list is
                        // null or empty, and if both are empty the card list keeps its previous
                        // value.
                        if (!it.cmsSeList.isNullOrEmpty()) {
                            if (allPlayer) {
                                // toSet drops equal SMP entities that appear under several CMSes,
                                // so an SMP listed under two CMSes yields one card; the single-CMS
                                // branch below does no such merging.
                                it.cmsSeList
                                    .flatMap { it.smps ?: listOf() }
                                    .toSet()
                                    .toMutableList()
                                    .let { smpList ->
                                        _smp.value = smpSeEntityToSmpCardInfo(smpList)
                                    }
                            } else {
                                it.cmsSeList
                                    .filter { it.cmsSeEntity.mac == cmsMac }
                                    .flatMap { it.smps ?: listOf() }
                                    .let { smpList ->
                                        _smp.value = smpSeEntityToSmpCardInfo(smpList)
                                    }
                            }
                        } else if (!it.cmsWsList.isNullOrEmpty()) {
                            if (allPlayer) {
                                it.cmsWsList
                                    .flatMap { it.smps ?: listOf() }
                                    .toSet()
                                    .toMutableList()
                                    .let { smpList ->
                                        _smp.value = smpWsEntityToSmpCardInfo(smpList)
                                    }
                            } else {
                                it.cmsWsList
                                    .filter { it.cmsWsEntity.mac == cmsMac }
                                    .flatMap { it.smps ?: listOf() }
                                    .let { smpList ->
                                        _smp.value = smpWsEntityToSmpCardInfo(smpList)
                                    }
                            }
                        }
                    }
                }
        }
    }

    /**
     * Keeps input order, one card per entity, with the entity's mac as the card's first field.
     */
    private fun smpSeEntityToSmpCardInfo(smpList: List<SmpSeEntity>): List<SmpCardInfo> {
        var tempSmpList: MutableList<SmpCardInfo> = mutableListOf()
        smpList.forEach { cms ->
            tempSmpList.add(
                SmpCardInfo(
                    cms.mac,
                    cms.hostName,
                    cms.group,
                    cms.connected
                )
            )
        }
        return tempSmpList
    }

    /**
     * Same mapping as for SE entities, except the WS session value fills the slot the SE mapper
     * fills with mac.
     */
    private fun smpWsEntityToSmpCardInfo(smpList: List<SmpWsEntity>): List<SmpCardInfo> {
        var tempSmpList: MutableList<SmpCardInfo> = mutableListOf()
        smpList.forEach { cms ->
            tempSmpList.add(
                SmpCardInfo(
                    cms.session,
                    cms.hostName,
                    cms.group,
                    cms.connected
                )
            )
        }
        return tempSmpList
    }
}
