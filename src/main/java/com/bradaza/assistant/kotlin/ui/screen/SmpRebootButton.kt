/*
 * Full-width light-grey Reboot button meant for animated-visibility content; a tap asks the view
 * model to reboot the device with the given mac, then closes the menu.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.bradaza.assistant.kotlin.ui.theme.colorLightGrey
import com.bradaza.assistant.kotlin.viewModel.SmpViewModel

@Composable
fun AnimatedVisibilityScope.SmpRebootButton(
    mac: String?, smpViewModel:SmpViewModel, menuVisible: MutableState<Boolean>
) {

    // A null mac skips the reboot call, yet menuVisible is still set to false, so the menu closes
    // either way.
    Button(
        onClick = {
            mac?.let { smpViewModel.reboot(it) }
            menuVisible.value = false
        },
        modifier = Modifier
            .fillMaxWidth(),
        shape = MaterialTheme.shapes.large,
        colors = ButtonDefaults.buttonColors(
            backgroundColor = colorLightGrey
        ),
        content = { Text(
            text = "Reboot",
        ) })
}
