/*
 * Flips the shared expanded flag on each call. A closed menu opens, and an open one closes.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState

internal class SupportMenuToggle(
    private val expanded: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {

							expanded.value = !expanded.value

    }
}
