/*
 * Logs out the account whose id selectedClickId reads from onClickId, then passes -1 to setClickId
 * for that state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

import unnamed.AccountViewModel

suspend fun logoutSelectedAccount(accountVM: AccountViewModel, onClickId: MutableState<Int>) {
    accountVM.logoutAccount(selectedClickId(onClickId))
    setClickId(onClickId, -1)
}
