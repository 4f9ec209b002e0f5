/*
 * A composable draws the device menu at full width and sends every menu click to a
 * DeviceMenuHandler built from the three actions and the two state holders.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bradaza.assistant.kotlin.ui.component.DeviceMenu

internal class DeviceMenuContent(
    private val switchAction: () -> Unit,
    private val logoutAction: () -> Unit,
    private val addCmsAction: () -> Unit,
    private val showSearchBarDelegate: MutableState<Boolean>,
    private val menuVisibleDelegate: MutableState<Boolean>,
) {

    @Composable
    operator fun invoke(scope: AnimatedVisibilityScope) {
        val modifier = Modifier.fillMaxWidth()
        // The handler is remembered and keyed on all five inputs. Recomposition reuses the same
        // instance, and a new handler is created only when one of those references changes. This
        // keeps the clickPage callback stable for DeviceMenu.
        val handler = remember(
            switchAction,
            logoutAction,
            addCmsAction,
            showSearchBarDelegate,
            menuVisibleDelegate,
        ) {
            DeviceMenuHandler(
                switchAction = switchAction,
                logoutAction = logoutAction,
                addCmsAction = addCmsAction,
                showSearchBarDelegate = showSearchBarDelegate,
                menuVisibleDelegate = menuVisibleDelegate,
            )
        }

        DeviceMenu(modifier = modifier, clickPage = handler)
    }
}
