/*
 * Callback for confirming a logout. It first passes false for the logout dialog state to
 * setLogoutDialogState. It then starts refreshDeleteState in a coroutine on the supplied scope.
 * That coroutine logs out the selected account and recomputes the delete flag from the card list.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.AccountViewModel

class ConfirmLogoutAction(
    private val scope: CoroutineScope,
    private val logoutDialog: MutableState<Boolean>,
    private val accountVM: AccountViewModel,
    private val onClickId: MutableState<Int>,
    private val cards: State<List<AccountCardInfo>>,
    private val onDelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setLogoutDialogState(logoutDialog, false)
        // invoke returns without waiting for this coroutine, so the dialog state changes before
        // the logout and the flag update happen.
        scope.launch {
            refreshDeleteState(scope, accountVM, onClickId, cards, onDelete)
        }
    }
}
