/*
 * Builds a cancel callback for the token dialog that only closes it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

internal fun getTokenDialogCancelAction(closeDialog: () -> Unit): () -> Unit {
    return {
        closeDialog()
    }
}
