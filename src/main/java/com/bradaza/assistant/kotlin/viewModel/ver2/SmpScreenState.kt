/*
 * Holds a screen's observable state, with Compose state for login, menu and selection and a flow
 * for the card list.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.ModelRole
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The selectedCmsId default reads cmsMenu once, at construction, taking the first entry's id, or
 * null when the menu is empty. Later menu changes don't update it.
 */
data class SmpScreenState(
    val isLogin: MutableState<Boolean> = mutableStateOf(false),
    val cmsMenu: MutableState<List<CmsMenu>>,
    var smpCards: MutableStateFlow<List<SmpCard>>,
    val selectedCmsId: MutableState<Long?> = mutableStateOf(cmsMenu.value.firstOrNull()?.id),
    val selected: MutableState<Int> = mutableStateOf(0)
){
    data class CmsMenu(
        val id: Long,
        val type: CmsType,
        val icon: ModelRole,
        val cmsTitle: String,
        val cmsIp: String
    )

    /**
     * Cards reach observers only as a whole list, through smpCards.
     */
    data class SmpCard(
       val mac: String,
       val hostName: String,
       val groupName: String,
       val connected: Boolean,
    )
}
