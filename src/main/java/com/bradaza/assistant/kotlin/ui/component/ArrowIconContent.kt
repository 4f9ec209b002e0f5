/*
 * Renders an arrow icon whose rotation follows a MutableState<Boolean> passed in by the caller,
 * and whose click inverts that state. Because invoke reads expanded.value, any change to the
 * shared state, from here or elsewhere, recomposes the icon.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.clickable
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

internal class ArrowIconContent(private val expanded: MutableState<Boolean>) {
    @Composable
    operator fun invoke() {
        // Toggles the menu; the arrow points up while the menu is open.
        val onClick = remember(expanded) {
            {
                expanded.value = !expanded.value
            }
        }
        // With contentDescription null, accessibility services announce no label for this
        // clickable icon.
        Icon(
            modifier = Modifier
                .rotate(if (expanded.value) 180f else 0f)
                .clickable(onClick = onClick),
            painter = painterResource(id = R.drawable.arrow_down),
            contentDescription = null,
        )
    }

}
