/*
 * Runs when a row is clicked: reports the row's index to the caller, then closes the menu.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState

class SelectItemAction(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        // `onSelected` runs before the menu is closed, so the caller gets the index while
        // `expanded` is still true.
        onSelected(index)
        expanded.value = false
    }
}
