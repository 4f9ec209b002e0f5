/*
 * Draws the toggle button for the smp detail menu and flips a shared visibility flag that other
 * menu parts read.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity

internal class SmpDetailMenuButton(
    private val menuVisible: MutableState<Boolean>,
    private val smpData: State<SmpSeEntity>,
    private val rebootAccessible: State<Boolean>,
    private val icon: @Composable () -> Unit
) {
    // Only shown for connected players that may be rebooted; the icon turns over while the menu is open.
    @Composable
    fun provideMenuButton() {
        // Reading both states here subscribes this composable to them. When either is false,
        // nothing is drawn and the menu cannot be opened from here.
        if (smpData.value.connected && rebootAccessible.value) {
            val modifier = Modifier.rotate(if (menuVisible.value) 180f else 0f)
            // The toggle is keyed on the state object, so the same instance is reused across
            // recompositions unless a different MutableState is passed.
            IconButton(
                onClick = remember(menuVisible) { SmpDetailMenuToggle(menuVisible) },
                modifier = modifier,
                content = icon
            )
        }
    }
}
