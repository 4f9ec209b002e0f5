/*
 * Draws the trailing arrow of the group dropdown from the shared expanded state, so it recomposes
 * when that state flips. It points down while the menu is closed and rotates 180 degrees to point
 * up while the menu is open.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

internal class GroupDropDownArrow(
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {

            Icon(
                painter = painterResource(R.drawable.arrow_down),
                contentDescription = null,
                modifier = Modifier.rotate(if (expanded.value) 180f else 0f)
            )

    }
}
