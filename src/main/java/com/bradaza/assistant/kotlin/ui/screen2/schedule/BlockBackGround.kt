/*
 * Wraps arbitrary composable content in a flat, rounded, translucent card, laying that content out
 * in a top-start Column that receives the caller's modifier.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.corner

@Composable
fun BlockBackGround(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    // The modifier goes to the inner Column rather than the Card, so padding or sizing set by
    // callers sits inside the blueGrey background at 40% alpha; every elevation state is zero, so
    // the card shows no shadow when pressed, focused, hovered or dragged.
    Card (
        shape = corner,
        colors = CardDefaults.cardColors(
            containerColor = blueGrey.copy(0.4f)
        ),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            focusedElevation = 0.dp,
            hoveredElevation = 0.dp,
            draggedElevation = 0.dp,
            disabledElevation = 0.dp
        ),
        content = {
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                content()
            }
        }
    )
}
