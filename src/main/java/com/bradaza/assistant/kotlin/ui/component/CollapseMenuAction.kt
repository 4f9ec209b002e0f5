/*
 * Closes the menu by setting the shared `expanded` flag to false, in the form of a no-argument
 * callback.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState

class CollapseMenuAction(
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        expanded.value = false
    }
}
