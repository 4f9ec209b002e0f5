/*
 * Draws download and upload traffic curves on a Canvas under shared X and Y axes, and marks the
 * curve point nearest a tap with its value and time. The raw data is scaled into canvas offsets
 * once the Canvas has written its size into canvasSize, and transferLineList recomputes whenever
 * that size or the data changes. A tap stores touchPoint, which re-runs nearPoint. nearPoint
 * writes indexDL, indexUP, lineIndex and curvePointData as side effects, and the draw block then
 * reads them to label the dot. dataToOffset, nearPointIndex and distance are the pure helpers
 * behind the scaling and the nearest-point search.
 */
package com.bradaza.assistant.kotlin.ui.chart

import android.util.Log
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

/**
 * Formats the time shown next to the tapped dot.
 */
private val dateTimeFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("MM/dd ,hh:mm")
@Composable
fun CurveChart(
    modifier: Modifier = Modifier,
    data: List<List<Long>>,
    startDateTime: LocalDateTime,
    showDL: Boolean,
    showUP: Boolean,
) {
    val canvasSize = remember {
        mutableStateOf<Size?>(null)
    }
    // Keyed on data, so it resets to 0 for new data until the derived block below fills it in.
    val yMax = remember(data) {
        mutableStateOf(0L)
    }
    val transferLineList = remember(data) {
        derivedStateOf {
            // data must hold at least one value, since max() on an empty list throws.
            yMax.value = data.flatten().max()
            data.map {
                // Values are flipped against yMax because canvas y grows downward: with yMax 500,
                // a value of 500 maps to y 0 (top) and a value of 0 maps to the bottom. Reading
                // canvasSize.value here makes the offsets recompute after the first draw; before
                // that they are fractions of 1.
                dataToOffset(it.map { yMax.value - it }, yMax.value, canvasSize.value)
            }
        }
    }
    // For example, a peak of 2,500,000 selects MBps, and the dot label divides by 1e6 to show 2.5.
    val unit = remember(yMax.value) {
        derivedStateOf {
            if (yMax.value <= 1000000) TrafficUnit.KBps //kbyte/s
            else TrafficUnit.MBps //mbyte/s
        }
    }
    Log.d("Traffic", "Max KBps = ${data.flatten().max() / 1000f}")

    val touchPoint = remember {
        mutableStateOf<Offset?>(null)
    }
    LaunchedEffect(startDateTime) {//clear touch point when startDateTime changed
        touchPoint.value = null
    }

    val lineIndex = remember {
        mutableStateOf(TrafficLine.DL.index)
    }
    val curvePointData = remember {
        mutableStateOf(0L)
    }

    val indexDL = remember {
        mutableStateOf(0)
    }
    val indexUP = remember {
        mutableStateOf(0)
    }
    // Computed inside remember, so nearPoint's writes to the index and value states happen each
    // time the tap or the visibility flags change.
    val pointA = remember(touchPoint.value, showDL, showUP) {
        mutableStateOf(
            if (showDL || showUP) {
                Log.d("Touch", "touchPoint:${touchPoint.value} ")
                touchPoint.value?.let {
                    //依目标触控点取得curve经过此点的对应(Offset)点
                    nearPoint(
                        showDL = showDL,
                        showUP = showUP,
                        data = data,
                        indexDL = indexDL,
                        indexUP = indexUP,
                        lineIndex = lineIndex,
                        curvePointData = curvePointData,
                        point = it,
                        transferLineList = transferLineList.value,
                    )
                }
            } else null
        )
    }
    val context = LocalContext.current

    //origin (0.0f, 0.0f) x -> right y -> down
    Column(
        modifier = Modifier
            .padding(start = 15.dp, top = 28.dp, end = 30.dp, bottom = 4.dp)
            .pointerInput(Unit) {
                detectTapGestures (
                    onTap = {
                        Log.d("Touch", "onTouch offset=$it ")
                        touchPoint.value = it
                    }
                )

            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Canvas(
            modifier = modifier
                .graphicsLayer(),
        ) {
            // Writing the size during drawing invalidates transferLineList, so the curves are
            // rescaled to real pixels.
            canvasSize.value = size
            val center = Offset(size.width / 2, 0f)
            // With no touch, x counts as 0, so touchOnLeft is true whenever the center lies right
            // of 0.
            val touchOnLeft = center.x > (touchPoint.value?.x ?: 0f)
            //x契composable外layout 宽度一致
            drawContext.transform.translate(20f, 0f) //x
            //x axis
            drawAxisX(startDateTime)
            // Undoes the 20px x shift, so the Y axis is drawn from the untranslated origin.
            drawContext.transform.translate(-20f, -0f) //x

            //y axis
            drawAxisY(unit.value.name)

            // Curves and the dot are drawn shifted 20px right and 40px up; the shift is reversed
            // after the dot.
            drawContext.transform.translate(20f, -40f) //x y
            //up
            if (showUP) {
                val dataList = transferLineList.value[TrafficLine.UP.index]
                val color = TrafficLine.UP.color
                drawCurveArea(dataList, color)
                drawCurveLine(dataList, color)
            }
            //dl
            if (showDL) {
                val dataList = transferLineList.value[TrafficLine.DL.index]
                val color = TrafficLine.DL.color
                drawCurveArea(dataList, color)
                drawCurveLine(dataList, color)
            }

            pointA.value?.let {
                val divisor = if (unit.value == TrafficUnit.MBps) 1000000f else 1000f
                if (lineIndex.value == TrafficLine.DL.index) {
                    // The index fraction maps onto 24 hours: with 96 points and index 24, the
                    // ratio is 0.75, so dotDateTime subtracts 1080 minutes from start plus one
                    // day, giving start plus 6 hours.
                    val dateTime =//取得觸控點在curve上對應的時間
                        dotDateTime(startDateTime, 1 - indexDL.value.toDouble() / transferLineList.value[TrafficLine.DL.index].size)
                    // The value is divided by 1000 for KBps, or by 1000000 for MBps, for display.
                    drawCurveDot(touchOnLeft, it, "${context.getString(TrafficLine.DL.string)} ${curvePointData.value / divisor}", dateTimeFormatter.format(dateTime), TrafficLine.DL.color)
                } else {
                    val dateTime = dotDateTime(startDateTime, 1 - indexUP.value.toDouble() / transferLineList.value[TrafficLine.UP.index].size)
                    drawCurveDot(touchOnLeft, it, "${context.getString(TrafficLine.UP.string)} ${curvePointData.value / divisor}", dateTimeFormatter.format(dateTime), TrafficLine.UP.color)
                }
            }

            //復原 * (-1)
            drawContext.transform.translate(-20f, 40f) //x
        }
    }
}

/**
 * Searches both lines whatever their visibility, then keeps the visible one; when both are shown,
 * the closer point wins and a tie goes to DL.
 */
private fun nearPoint(
    showDL: Boolean,
    showUP: Boolean,
    data: List<List<Long>>,
    indexDL: MutableState<Int>,
    indexUP: MutableState<Int>,
    lineIndex: MutableState<Int>,
    curvePointData: MutableState<Long>,
    point: Offset,
    transferLineList: List<List<Offset>>
): Offset? {
    // Both curve lists must be non-empty, because nearPointIndex uses minBy.
    indexDL.value = nearPointIndex(transferLineList[TrafficLine.DL.index], point)
    indexUP.value = nearPointIndex(transferLineList[TrafficLine.UP.index], point)
    val dlPoint = transferLineList[TrafficLine.DL.index][indexDL.value]
    val upPoint = transferLineList[TrafficLine.UP.index][indexUP.value]

    val dlDistance = distance(point, dlPoint)
    val upDistance = distance(point, upPoint)

    return if (showDL && showUP) {
        if (dlDistance<=upDistance) {
            lineIndex.value = TrafficLine.DL.index
            curvePointData.value = data[TrafficLine.DL.index][indexDL.value]
            dlPoint
        } else {
            lineIndex.value = TrafficLine.UP.index
            curvePointData.value = data[TrafficLine.UP.index][indexUP.value]
            upPoint
        }
    } else if (showDL){
        lineIndex.value = TrafficLine.DL.index
        curvePointData.value = data[TrafficLine.DL.index][indexDL.value]
        dlPoint
    }else if (showUP) {
        // Stores the raw byte value, not the flipped one, so the label shows real traffic.
        curvePointData.value = data[TrafficLine.UP.index][indexUP.value]
        lineIndex.value = TrafficLine.UP.index
        upPoint
    } else null

}

//dateIndexRatio: fraction of 24 hours counted back from one day after time
private fun dotDateTime(time: LocalDateTime, dateIndexRatio: Double): LocalDateTime {
    // toLong truncates, so a ratio of 0.0001 gives 0 minutes.
    val minusMinutes = (24 * dateIndexRatio * 60).toLong()
    Log.d("CHECK963", "dateIndexRatio = $dateIndexRatio minusMinutes = $minusMinutes")
    return time.plusDays(1).minusMinutes(minusMinutes)
}

///in canvas:(0,0) on left top
fun dataToOffset(data: List<Long>, yMax: Long, canvasSize: Size?): List<Offset> {
    val count = data.size
    // When the list sums to zero, every point goes to the bottom edge without dividing by yMax,
    // which covers a yMax of 0.
    val negativeYMax = data.sum() == 0L
    return data.mapIndexed { index: Int, d: Long ->
        if(canvasSize !=null ) {
            if(negativeYMax){
                Offset(canvasSize.width * index / count, canvasSize.height)
            } else {
                Offset(canvasSize.width * index / count, canvasSize.height * d / yMax)
            }
        } else {
            if(negativeYMax){
                Offset(index / count.toFloat(), yMax.toFloat())
            } else {
                Offset(index / count.toFloat(), d / yMax.toFloat())
            }
        }
    }
}

/**
 * Multiplies fractional y values back by yMax and truncates, matching the offsets produced when
 * the canvas size is null.
 */
fun offsetToData(offsetData: List<Offset>, yMax: Long): List<Long> {
    return offsetData.map {
        (it.y * yMax).toLong()
    }
}

/**
 * Compares squared distances; minBy keeps the first minimum, so on a tie the lower index wins.
 */
fun nearPointIndex(data: List<Offset>, point: Offset): Int {
    return data.map {
        distance(point, it)
    }.withIndex().minBy {
        it.value
    }.index
}

/**
 * Squared Euclidean distance, with no square root; the ordering is the same as for true distance,
 * which is all the callers compare.
 */
fun distance(pointA: Offset, pointB: Offset): Float{
    return (pointA.x - pointB.x) * (pointA.x - pointB.x) + (pointA.y - pointB.y) * (pointA.y - pointB.y)
}
