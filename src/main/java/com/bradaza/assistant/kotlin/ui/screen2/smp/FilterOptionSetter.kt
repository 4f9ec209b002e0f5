/*
 * Writes the chosen filter option into the shared mutable state, so composables reading that state
 * recompose.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.runtime.MutableState

internal class FilterOptionSetter(
    private val filterOptionDelegate: MutableState<Int>
) : (Int) -> Unit {
    override fun invoke(i: Int) {
        filterOptionDelegate.value = i
    }
}
