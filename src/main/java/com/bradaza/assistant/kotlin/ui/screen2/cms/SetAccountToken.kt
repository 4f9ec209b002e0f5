/*
 * Forwards token to the view model's setToken, using the id held in selectAccountId at the moment
 * of the call.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.State

import unnamed.AccountViewModel

suspend fun setAccountToken(accountVM: AccountViewModel, selectAccountId: State<Int>, token: String) {
    accountVM.setToken(selectAccountId.value, token)
}
