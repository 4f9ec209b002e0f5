/*
 * Composable that shows the check drawable for one chip, reading that chip's checked state as it
 * draws, so the mark appears or disappears when the state flips.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

internal class ChipSetCheckmark(
    private val options: List<ChipSate>,
    private val index: Int
) {
    @Composable
    operator fun invoke() {
        // The index must be within options, or the list lookup throws.
        if (options[index].checked.value) {
            Image(
                painter = painterResource(id = R.drawable.check),
                contentDescription = null,
            )
        }
    }
}
