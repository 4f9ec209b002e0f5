/*
 * Icon button that flips the shared menuVisible flag on each tap, so consecutive taps alternate it
 * between true and false.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
internal fun MenuButton(menuVisible: MutableState<Boolean>) {
    IconButton(
        onClick = { menuVisible.value = !menuVisible.value },
        content = `ComposableSingletons$DiviceManagementScreenKt`.INSTANCE.`getLambda_1$app_release`()
    )
}
