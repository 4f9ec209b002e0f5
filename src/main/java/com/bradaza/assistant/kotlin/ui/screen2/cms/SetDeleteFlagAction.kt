/*
 * Callback object that, when invoked, passes the held delete-flag state and true to
 * setOnDeleteState.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

class SetDeleteFlagAction(private val onDelete: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        setOnDeleteState(onDelete, true)
    }
}
