/*
 * Writes each new search string into the shared state, replacing the old value rather than
 * appending to it.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState

internal class SearchTextChangeHandler(
    private val searchWorld: MutableState<String>
) : Function1<String, Unit> {
    override fun invoke(it: String) {
        searchWorld.value = it
    }
}
