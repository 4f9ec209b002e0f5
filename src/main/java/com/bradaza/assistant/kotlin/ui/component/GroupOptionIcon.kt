/*
 * Shows the drawable resource stored at index in optionsIcon, with no content description. The
 * index must fall within the list's bounds.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

internal class GroupOptionIcon(
    private val optionsIcon: List<Int>,
    private val index: Int,
) {
    @Composable
    operator fun invoke() {

                Image(
                    painter = painterResource(optionsIcon[index]),
                    contentDescription = null
                )

    }
}
