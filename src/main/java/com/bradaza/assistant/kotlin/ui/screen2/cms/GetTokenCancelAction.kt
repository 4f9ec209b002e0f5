package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.Composable

@Composable
private fun getTokenDialogCancelAction(closeDialog: () -> Unit): () -> Unit {
    // Cancel only closes the dialog and passes nothing back.
    return {
        closeDialog()
    }
}
