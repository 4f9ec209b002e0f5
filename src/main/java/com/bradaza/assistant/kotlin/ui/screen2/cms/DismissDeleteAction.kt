/*
 * Callback that passes false for the delete flag to setOnDeleteState and then runs back, always in
 * that order.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

class DismissDeleteAction(
    private val back: () -> Unit,
    private val onDelete: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        setOnDeleteState(onDelete, false)
        back()
    }
}
