/*
 * Logs out the selected account and then sets the delete flag according to whether any cards
 * remain.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.bradaza.assistant.kotlin.data.entity.cms.AccountCardInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import unnamed.AccountViewModel

suspend fun refreshDeleteState(
    scope: CoroutineScope,
    accountVM: AccountViewModel,
    onClickId: MutableState<Int>,
    cards: State<List<AccountCardInfo>>,
    onDelete: MutableState<Boolean>,
) {
    // join makes this function wait until logoutSelectedAccount, including its setClickId(-1)
    // step, has finished before the pause starts.
    scope.launch {
        logoutSelectedAccount(accountVM, onClickId)
    }.join()
    // Short pause before reading the card list after the logout
    delay(100)
    // Example: if one card remains after the logout, onDelete gets true; if the list is empty, it
    // gets false.
    setOnDeleteState(onDelete, cardsOf(cards).isNotEmpty())
}
