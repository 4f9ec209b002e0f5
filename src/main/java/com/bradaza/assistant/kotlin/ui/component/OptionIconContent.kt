/*
 * Shows the icon of the currently selected option as a decorative image, taking the drawable
 * resource ID at index `selected` in `optionsIcon`.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class OptionIconContent(
    private val optionsIcon: List<Int>,
    private val selected: Int,
) {

    @Composable
    operator fun invoke() {
        // Requires `selected` to be a valid index into `optionsIcon`.
        Image(painter = painterResource(id = optionsIcon[selected]), contentDescription = null)
    }
}
