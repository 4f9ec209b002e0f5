/*
 * Turns a chosen menu entry into its action: it runs a callback or opens the search bar, then
 * hides the menu.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.Menu

internal class DeviceMenuHandler(
    private val switchAction: () -> Unit,
    private val logoutAction: () -> Unit,
    private val addCmsAction: () -> Unit,
    private val showSearchBarDelegate: MutableState<Boolean>,
    private val menuVisibleDelegate: MutableState<Boolean>,
) : (Menu) -> Unit {

    override fun invoke(it: Menu) {
        // Search only changes state and runs no callback. Any other entry does nothing.
        when (it) {
            Menu.Switch -> switchAction()
            Menu.Logout -> logoutAction()
            Menu.AddCms -> addCmsAction()
            Menu.Search -> showSearchBarDelegate.value = true
            else -> Unit
        }
        // The menu is closed after any selection.
        menuVisibleDelegate.value = false
    }
}
