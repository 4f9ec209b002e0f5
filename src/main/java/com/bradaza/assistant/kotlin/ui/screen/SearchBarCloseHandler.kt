/*
 * Closing clears the search text before it hides the bar, so the bar starts with an empty query
 * when it is shown again.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState

internal class SearchBarCloseHandler(
    private val searchWorld: MutableState<String>,
    private val showSearchBar: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        searchWorld.value = ""
        showSearchBar.value = false
    }
}
