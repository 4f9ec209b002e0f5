/*
 * Holds an app's name and id, its selected display id as Compose state, and optional display
 * choices.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.compose.runtime.MutableState

data class AppState(
    val name: String, val appId: String, var displayId: MutableState<String>,
    val displayList: List<MenuOption>? = null
) {
    data class MenuOption(val id: String, val name: String)
}
