/*
 * Builds the token dialog's OK callback, which passes the current password text to onOkClick and
 * then closes the dialog.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

internal fun getTokenDialogOkAction(
    onOkClick: (password: String) -> Unit,
    closeDialog: () -> Unit,
    password: MutableState<String>,
): () -> Unit {
    return {
        onOkClick(passwordValue(password))
        closeDialog()
    }
}

private fun passwordValue(password: MutableState<String>): String = password.value
