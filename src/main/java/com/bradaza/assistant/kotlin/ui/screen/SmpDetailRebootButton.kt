/*
 * Full-width light-gray reboot button for the smp detail menu. Clicking it runs
 * SmpDetailRebootAction with the same mac, view model and menu flag.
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
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.colorLightGray
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM

internal class SmpDetailRebootButton(
    private val mac: String?,
    private val smpPlayerVM: SmpPlayerVM,
    private val menuVisible: MutableState<Boolean>
) {
    /**
     * Declared on AnimatedVisibilityScope, so it can only be called from inside an
     * animated-visibility content block.
     */
    @Composable
    fun AnimatedVisibilityScope.Content() {
        // Each composition builds a fresh action from this instance's fields, so a click always
        // uses the mac, view model and menu flag it was constructed with.
        Button(
            modifier = Modifier.fillMaxWidth(),
            shape = MaterialTheme.shapes.large,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = colorLightGray
            ),
            onClick = SmpDetailRebootAction(mac, smpPlayerVM, menuVisible)
        ) {
            // The label comes from the reboot string resource, so it follows the device locale.
            Text(text = stringResource(id = R.string.reboot))
        }
    }
}
