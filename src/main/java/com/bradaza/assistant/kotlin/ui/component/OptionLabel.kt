/*
 * Draws one option's text in the theme's body2 style, as the label of a menu row.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.ui.theme.body2

class OptionLabel(
    private val option: String
) {
    @Composable
    operator fun invoke() {
        Text(text = option, style = body2)
    }
}
