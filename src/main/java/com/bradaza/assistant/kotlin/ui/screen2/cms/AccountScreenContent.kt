/*
 * Renders the CMS account list: a fading progress indicator while loading and, when cards exist, a
 * padded lazy column of account cards. AccountScreenContent holds shared states and callbacks,
 * rememberAccountScreenContent caches one instance per set of inputs, and accountScreenContent
 * turns it into a padding-taking content lambda. Each card gets its own switch, delete and reload
 * actions. Reload calls setSelectId and setDialog(true), then launches reloadAccount in the given
 * scope.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo
import com.bradaza.assistant.kotlin.ui.component.MyProgressBar

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AccountViewModel

/**
 * Wraps the content object's Content in a lambda that takes the padding supplied by the enclosing
 * layout slot.
 */
@Composable
internal fun accountScreenContent(content: AccountScreenContent): @Composable (PaddingValues) -> Unit = { padding: PaddingValues ->
    content.Content(padding)
}

private fun cardList(cards: State<List<AccountCardInfo>>): List<AccountCardInfo> = cards.value

/**
 * Remembered per card, so the same lambda is reused across recompositions until the click-id
 * state, card or dialog state changes.
 */
@Composable
private fun rememberDeleteAction(
    info: AccountCardInfo,
    onCLickId: MutableState<Int>,
    logoutDialog: MutableState<Boolean>,
): () -> Unit = remember(onCLickId, info, logoutDialog) {
    {
        setClickId(onCLickId, info.accountId)
        setLogoutDialogState(logoutDialog, true)
    }
}

/**
 * Not remembered, so a fresh lambda is built on each recomposition; the selection and dialog calls
 * run synchronously before the reload coroutine starts.
 */
private fun restartAction(
    accountVM: AccountViewModel,
    info: AccountCardInfo,
    scope: CoroutineScope,
): () -> Unit = {
    accountVM.setSelectId(info.accountId)
    accountVM.setDialog(true)
    scope.launch {
        accountVM.reloadAccount(info.accountId)
    }
}

/**
 * Holds State references rather than values, so a remembered instance still reads the latest
 * loading flag, cards and delete flag whenever Content recomposes.
 */
internal class AccountScreenContent(
    private val isLoading: State<Boolean>,
    private val cards: State<List<AccountCardInfo>>,
    private val onCLickId: MutableState<Int>,
    private val logoutDialog: MutableState<Boolean>,
    private val onDelete: MutableState<Boolean>,
    private val scope: CoroutineScope,
    private val refresh: () -> Unit,
    private val back: () -> Unit,
    private val accountVM: AccountViewModel,
) {
    @Composable
    fun Content(padding: PaddingValues) {
        // The indicator is independent of the list, so it can show alongside existing cards while
        // loading.
        AnimatedVisibility(
            visible = isLoading.value,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            MyProgressBar()
        }
        // With an empty card list, only the optional progress indicator is drawn.
        if (cardList(cards).isNotEmpty()) {
            LazyColumn(
                modifier = Modifier
                    .padding(padding)
                    .padding(horizontal = 15.dp, vertical = 0.dp),
            ) {
                // When cmsConnected is false, both counts are forced to 0, e.g. connected 5 and
                // disconnected 2 display as 0 and 0.
                items(cardList(cards)) { info ->
                    AccountCard(
                        modifier = Modifier.padding(top = 14.dp),
                        title = info.mainServerName,
                        connected = if (info.cmsConnected) info.connected else 0,
                        disConnected = if (info.cmsConnected) info.disconnected else 0,
                        ip = info.ip,
                        // A server the CMS cannot reach is shown with the matching failure icon
                        serverType = if (info.cmsConnected) info.serverType else when (info.serverType) {
                            // Any other type, including one that is already a fail type such as
                            // SiteCMSFail, maps to MainCMSFail.
                            DeviceIconAndBackground.MainCMS -> DeviceIconAndBackground.MainCMSFail
                            DeviceIconAndBackground.BackupCMS -> DeviceIconAndBackground.BackupCMSFail
                            DeviceIconAndBackground.SiteCMS -> DeviceIconAndBackground.SiteCMSFail
                            else -> DeviceIconAndBackground.MainCMSFail
                        },
                        switchAccount = SwitchAccountAction(scope, refresh, back, accountVM, info),
                        deleteAccount = rememberDeleteAction(info, onCLickId, logoutDialog),
                        reloadAccount = restartAction(accountVM, info, scope),
                        onDelete = onDelete.value
                    )
                }
            }
        }
    }
}

@Composable
internal fun rememberAccountScreenContent(
    isLoading: State<Boolean>,
    cards: State<List<AccountCardInfo>>,
    onCLickId: MutableState<Int>,
    logoutDialog: MutableState<Boolean>,
    onDelete: MutableState<Boolean>,
    scope: CoroutineScope,
    refresh: () -> Unit,
    back: () -> Unit,
    accountVM: AccountViewModel,
): AccountScreenContent {
    // Keyed on all nine inputs, so a new instance is built only when one of them changes by
    // equality.
    return androidx.compose.runtime.remember(
        isLoading,
        cards,
        onCLickId,
        logoutDialog,
        onDelete,
        scope,
        refresh,
        back,
        accountVM
    ) {
        AccountScreenContent(isLoading, cards, onCLickId, logoutDialog, onDelete, scope, refresh, back, accountVM)
    }
}
