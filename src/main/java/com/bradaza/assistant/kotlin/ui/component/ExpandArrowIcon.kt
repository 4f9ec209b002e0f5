/*
 * Draws the dropdown arrow, turned to match whether the menu is open. It reads the shared
 * `expanded` state during composition, so each toggle redraws it.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

class ExpandArrowIcon(
    private val expanded: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // The arrow is flipped upside down (180°) while the menu is open and points down (0°) when
        // it is closed.
        val rotateValue = if (expanded.value) 180f else 0f
        // The icon has no content description, so accessibility services treat it as decorative.
        val icon = painterResource(id = R.drawable.arrow_down)

        Icon(
            painter = icon,
            contentDescription = null,
            modifier = Modifier.rotate(rotateValue)
        )
    }
}
