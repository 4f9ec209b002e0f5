/*
 * Writes new search text into the shared mutable state, so any readers of that state recompose.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import androidx.compose.runtime.MutableState

internal class SearchTextSetter(
    private val searchTextDelegate: MutableState<String>
) : (String) -> Unit {
    override fun invoke(text: String) {
        searchTextDelegate.value = text
    }
}
