/*
 * Flips the shared menu visibility flag on each call, so false becomes true and true becomes
 * false.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState

internal class SmpDetailMenuToggle(
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        menuVisible.value = !menuVisible.value
    }
}
