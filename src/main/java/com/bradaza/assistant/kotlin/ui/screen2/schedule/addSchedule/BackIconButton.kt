/*
 * Wraps a caller-supplied back callback in a Compose icon button with a filled back arrow, so each
 * click runs the callback.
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

class BackIconButton(private val back: () -> Unit) {
    @Composable
    operator fun invoke() {
        // The arrow has no content description, and only the start side is padded, by 9 dp.
        IconButton(
            onClick = { back() },
            modifier = Modifier.padding(start = 9.dp),
            content = { Icon(Icons.Filled.ArrowBack, contentDescription = null) }
        )
    }
}
