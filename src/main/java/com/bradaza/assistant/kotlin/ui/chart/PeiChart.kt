/*
 * Draws a two-value ring chart over a full background circle, plus a legend row. PeiChart turns
 * each percentage into degrees and draws the background ring first. It then draws the second arc,
 * beginning where the first will end, and finally the first arc from twelve o'clock. DisplayLegend
 * pairs a colored swatch with a black label.
 */
package com.bradaza.assistant.kotlin.ui.chart

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.Blue
import com.bradaza.assistant.kotlin.ui.theme.BlueGrey
import com.bradaza.assistant.kotlin.ui.theme.Yellow

@Composable
fun PeiChart(
    modifier: Modifier = Modifier,
    firstRatio: Float,
    secondRatio: Float,
    firstIndicatorColor: Color = Blue,
    secondIndicatorColor: Color = Yellow,
    backgroundCircleColor: Color = BlueGrey,
    size: Dp = 78.dp,
    thickness: Dp = 8.dp
) {
    // Ratios are percentages, so 25f becomes a 90 degree sweep.
    val secondRatioSweepAngle = (360f * secondRatio) / 100
    val firstRatioSweepAngle = (360f * firstRatio) / 100

    Canvas(modifier = modifier.size(size)) {
        val componentSize = size.toPx()
        val strokeSize = thickness.toPx()
        // The offset is zero because componentSize is the same pixel size, so both arcs share the
        // canvas bounds and the background circle.
        val topLeftOffset = (size.toPx() - componentSize) / 2

        drawCircle(
            color = backgroundCircleColor,
            radius = componentSize / 2,
            style = Stroke(
                width = strokeSize,
                cap = StrokeCap.Butt
            )
        )
        // The second arc starts where the first one ends
        val initialAngle = firstRatioSweepAngle-90f
        // For example, firstRatio 30 gives a 108 degree sweep, so this arc starts at 18 degrees,
        // measured clockwise from three o'clock.
        drawArc(
            color = secondIndicatorColor,
            startAngle = initialAngle,
            sweepAngle = secondRatioSweepAngle,
            useCenter = false,
            topLeft = Offset(topLeftOffset, topLeftOffset),
            size = Size(componentSize, componentSize),
            style = Stroke(
                width = strokeSize, cap = StrokeCap.Round
            )
        )

        // Drawn last, so its rounded end cap sits on top of the second arc's rounded start where
        // they meet.
        drawArc(
            color = firstIndicatorColor,
            startAngle = -90f,
            sweepAngle = firstRatioSweepAngle,
            useCenter = false,
            topLeft = Offset(topLeftOffset, topLeftOffset),
            size = Size(componentSize, componentSize),
            style = Stroke(
                width = strokeSize, cap = StrokeCap.Round
            )
        )


    }
}
/**
 * The swatch is 12 by 8 dp, so CircleShape renders it as a pill rather than a circle.
 */
@Composable
fun DisplayLegend(color: Color, legend: String) {
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            modifier = Modifier
                .size(12.dp, 8.dp)
                .background(color, shape = CircleShape)
        )
        Spacer(Modifier.width(3.5.dp))
        Text(text = legend, color = Color.Black)
    }
}
