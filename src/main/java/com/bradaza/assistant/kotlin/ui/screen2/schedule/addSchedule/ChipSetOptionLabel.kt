/*
 * Composable that renders one chip option's name, centered both ways in a row that fills the
 * available width.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

internal class ChipSetOptionLabel(
    private val options: List<ChipSate>,
    private val index: Int
) {
    @Composable
    operator fun invoke() {
        // Because the row fills the width, Arrangement.Center centers the text across the whole
        // chip rather than within the text's own width.
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The index must be within options; the name is shown exactly as stored.
            Text(text = options[index].name, textAlign = TextAlign.Center)
        }
    }
}
