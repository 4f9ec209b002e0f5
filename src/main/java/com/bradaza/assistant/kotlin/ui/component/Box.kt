/*
 * Draws a full-width, 72dp-high box framed by a dashed rounded rectangle and centres the caller's
 * content inside it. The stroke is built on each composition and captured by the drawBehind
 * lambda, which paints it under the content.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.kotlin.ui.theme.blue

@Composable
fun DottedLineBox(
    modifier: Modifier = Modifier,
    content: @Composable (BoxScope.() -> Unit)
) {
    // The line is 2 px wide, with 15 px dashes and 15 px gaps starting at phase 0. Butt caps keep
    // each dash exactly 15 px long.
    val stroke   = Stroke(
        width      = 2f,
        cap        = StrokeCap.Butt,
        join       = StrokeJoin.Miter,
        pathEffect = PathEffect.dashPathEffect(
            intervals = floatArrayOf(15f, 15f),
            phase     = 0f
        )
    )
    Box(modifier = modifier
        .fillMaxWidth()
        .height(72.dp)
        .drawBehind {
            val color        = blue
            // Converting dp to px inside the draw scope keeps the corner radius at 20dp on every
            // screen density.
            val cornerRadius = 20.dp.toPx()
            drawRoundRect(color = color,
                cornerRadius    = CornerRadius(cornerRadius),
                style           = stroke)
        }, contentAlignment  = Alignment.Center) {
        content()
    }
}
