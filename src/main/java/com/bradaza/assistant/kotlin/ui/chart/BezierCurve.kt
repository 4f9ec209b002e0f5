/*
 * Draws a time-series chart on Compose canvases: BezierCurve fills a gradient area and strokes a
 * smoothed line through pixel offsets the caller supplies, and it forwards taps as raw offsets.
 * Separate helpers draw time labels along the bottom, a rotated unit label, and a marker dot with
 * two text lines. Every text call builds its Paint through canvasTextPaint, so each label is
 * centered horizontally on its x coordinate. Every offset is a canvas pixel position; nothing here
 * scales data values.
 */
package com.bradaza.assistant.kotlin.ui.chart

import android.graphics.Paint
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

@Composable
fun BezierCurve(
    modifier: Modifier = Modifier,
    startTime:LocalDateTime,
    color: Color,
    onTapPoint:(offset:Offset)->Unit,
    canvasSizeOffset:(Size)->Unit,
    offsetData: List<Offset>
) {

    Column(
        modifier = Modifier.padding(start = 0.dp,top=0.dp,end=0.dp, bottom = 0.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The pointerInput key is Unit, so the tap detector is not restarted when the composable
        // recomposes.
        Canvas(modifier = modifier
            .graphicsLayer()
            .pointerInput(Unit) {
                detectTapGestures { tapOffset ->
                    onTapPoint.invoke(tapOffset)
                }
            }
         )

        {
            // The canvas size is reported on every draw pass, before the curve is drawn from the
            // given offsets.
            canvasSizeOffset.invoke(this.size)
            // The area is drawn first so that the stroked line paints over the area's top edge.
            drawCurveArea(offsetData,color)
            drawCurveLine(offsetData, color)
        }
    }
}

@Composable
fun ColumnText(
    modifier: Modifier=Modifier,
    startTime:LocalDateTime,
    textSize:Dp=12.dp){
    // Each value n puts a label at x = n·width/3 with time startTime − (24 − 6n) hours; n=1,2,3
    // gives −18h, −12h and −6h at one, two and three thirds of the width.
    val list= listOf(1L,2L,3L)
    // K is the hour within AM/PM (0–11) and a is the AM/PM marker, so 15:00 on 3 May prints as
    // "5/3 3PM".
    val formatter = DateTimeFormatter.ofPattern("M/d Ka")
    Canvas(modifier= modifier.fillMaxSize(), onDraw = {
        list.forEach { hour->
            val space=(hour*size.width/3)
            val time= startTime.minusHours(24-(hour*6))
            drawContext.canvas.nativeCanvas.drawText(
                time.format(formatter),
                space,
                size.height,
                canvasTextPaint(textSize = textSize.toPx())
            )
        }
    } )
}


fun DrawScope.drawAxisX(
    startDateTime: LocalDateTime
){
    val canvas = drawContext.canvas
    val formatter = DateTimeFormatter.ofPattern("M/d Ka")
    (1..3).forEach {
        val x = it * size.width / 3
        // Labels step 8 hours apart: +8h at width/3, +16h at 2·width/3 and +24h at the right edge,
        // with baselines on the bottom edge.
        val time =startDateTime.plusHours(it * 8L)
        canvas.nativeCanvas.drawText(
            time.format(formatter),
            x,
            size.height,
            canvasTextPaint(textSize = 12.dp.toPx())
        )
    }
}

fun DrawScope.drawAxisY(
    unit:String,
    textSize:Dp =12.dp,
    rotateDegree: Float =270f
){
    // Rotating 270° about (0, h/3) and drawing at that same point makes the text run upward along
    // the left edge, centered on the pivot.
    val pivot =Offset(0f,size.height /3)
    val savedSize = drawContext.size
    drawContext.canvas.save()
    drawContext.transform.rotate(
        degrees = rotateDegree,
        pivot=pivot
    )
    drawContext.canvas.nativeCanvas.drawText(
        unit,
        0f,
        size.height/3,
        canvasTextPaint(textSize = textSize.toPx())
    )

    // Restoring the canvas undoes the rotation, so later drawing in this scope is not rotated.
    drawContext.canvas.restore()
    drawContext.size = savedSize

}


fun canvasTextPaint(
    strokeWidth : Float = 1f,
    style : Paint.Style = Paint.Style.FILL,
    color: Int = android.graphics.Color.GRAY,
    textSize: Float = 30f
) = Paint().apply {
    this.strokeWidth = strokeWidth
    this.style = style
    this.color = color
    this.textSize = textSize
    textAlign = Paint.Align.CENTER
}

fun DrawScope.drawCurveLine(offsetData: List<Offset>,color:Color) {
    val path = Path()
    // An empty list makes first() throw; with fewer than three points the loop never runs and
    // nothing visible is stroked.
    path.moveTo(offsetData.first().x, offsetData.first().y)
    for (i in 2 until offsetData.size) {
        val x1 = offsetData[i - 1].x
        val y1 = offsetData[i - 1].y
        val x2 = offsetData[i].x
        val y2 = offsetData[i].y

        // Both control points share the midpoint x while keeping their own end's y, so each
        // segment leaves and arrives horizontally.
        val controlX = (x1 + x2) / 2
        val controlY1 = y1
        val controlY2 = y2

        path.cubicTo(
            controlX, controlY1, controlX, controlY2, x2, y2
        )
        path.lineTo(x2, y2)
    }
    drawPath(
        path = path,
        color = color,
        style = Stroke(width = 4f, cap = StrokeCap.Round)
    )

}

fun DrawScope.drawCurveDot(centerLeft: Boolean, position: Offset,textTitle:String,textDate:String,color:Color= Color.Black){
    val gapH=3.dp.toPx()
    val gapV=40.dp.toPx()
    val targetText=12.dp.toPx() + gapH
    // Labels sit 40dp to the right of the dot when centerLeft is true, otherwise 40dp to the left.
    val targetX=if(centerLeft) position.x + gapV else position.x - gapV
    val targetY=position.y

    // The radius is half of 8dp, so the dot is 8dp across.
    drawCircle(color=color, radius = 8.dp.toPx()/2, center = position)
    val canvas = drawContext.canvas
    canvas.nativeCanvas.drawText(
        textDate,
        targetX,
        targetY-gapH,
        canvasTextPaint(textSize = 12.dp.toPx())
    )
    // The title's baseline is 15dp above the point (12dp plus the 3dp gap), one line above the
    // date, whose baseline is 3dp above it.
    canvas.nativeCanvas.drawText(
        textTitle,
        targetX,
        targetY-targetText,
        canvasTextPaint(textSize = 12.dp.toPx())
    )
}

fun DrawScope.drawCurveArea(offsetData: List<Offset>,color:Color) {
    val path = Path()

    val startX = offsetData.first().x
    val startY = offsetData.first().y
    val endX = offsetData.last().x
    val endY = offsetData.last().y

    // 座标点线性连结
    path.moveTo(startX, startY)
    // This builds the same top edge as drawCurveLine, so the fill lines up with the stroke.
    for (i in 2 until offsetData.size) {
        val x1 = offsetData[i - 1].x
        val y1 = offsetData[i - 1].y
        val x2 = offsetData[i].x
        val y2 = offsetData[i].y

        val controlX = (x1 + x2) / 2
        val controlY1 = y1
        val controlY2 = y2

        // 贝兹曲线
        path.cubicTo(
            controlX, controlY1, controlX, controlY2, x2, y2
        )

        path.lineTo(x2, y2)
    }

    // 最後一点与 x 座标的连结
    path.lineTo(endX, size.height)

    // 起始一点与 x 座标的连结
    path.lineTo(startX, size.height)

    // 封闭区域
    path.lineTo(startX, startY)

    // The gradient runs straight down the full height, from 0.9 alpha at the top to 0.1 at the
    // bottom.
    val colorList= listOf(color.copy(alpha = 0.9f),color.copy(alpha = 0.1f))
    drawPath(
        path = path,
        brush = Brush.linearGradient(
            colors = colorList,
            start = Offset((startX+endX)/2f, 0f),
            end = Offset((startX+endX)/2f, size.height)
        )
    )
}
