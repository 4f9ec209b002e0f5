/*
 * Closes the group menu by setting the shared expanded flag to false whenever it is invoked.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState

internal class GroupMenuDismiss(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {

			expanded.value = false

    }
}
