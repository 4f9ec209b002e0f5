/*
 * Shows a back-arrow icon button, inset 9 dp from the start edge, and each click calls the back
 * callback given at construction.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class BackButton(
    private val back: () -> Unit,
) {
    /**
     * Because invoke is a composable operator, an instance is drawn by calling it, as
     * BackButton(back)() inside a composition.
     */
    @Composable
    operator fun invoke() {
        IconButton(
            onClick = { back() },
            modifier = Modifier.padding(start = 9.dp),
        ) {
            Icon(Icons.Filled.ArrowBack, contentDescription = null)
        }
    }
}
