/*
 * Shows a decorative icon for a single menu row, taking the drawable resource ID at that row's
 * `index` in `optionsIcon`.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

class OptionIconItem(
    private val optionsIcon: List<Int>,
    private val index: Int
) {

    @Composable
    operator fun invoke() {
        // `optionsIcon` needs an entry for every row index it is asked for.
        Image(painter = painterResource(id = optionsIcon[index]), contentDescription = null)
    }
}
