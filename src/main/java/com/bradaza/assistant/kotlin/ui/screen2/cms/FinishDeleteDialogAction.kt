/*
 * Callback object that keeps the click-id and logout-dialog states and hands those same two states
 * to finishDeleteDialog on every call.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

class FinishDeleteDialogAction(
    private val onClickId: MutableState<Int>,
    private val logoutDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        finishDeleteDialog(onClickId, logoutDialog)
    }
}
