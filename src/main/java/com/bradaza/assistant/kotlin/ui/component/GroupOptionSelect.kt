/*
 * Handles a click on one group option. It reports the index to onSelected first, then closes the
 * menu by clearing expanded.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState

internal class GroupOptionSelect(
    private val onSelected: (Int) -> Unit,
    private val index: Int,
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {

                    onSelected(index)
                    expanded.value = false

    }
}
