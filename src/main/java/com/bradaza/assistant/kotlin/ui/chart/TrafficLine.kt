/*
 * Pairs each traffic direction with a fixed index, a chart color and a string resource id.
 */
package com.bradaza.assistant.kotlin.ui.chart

import androidx.compose.ui.graphics.Color
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.Blue
import com.bradaza.assistant.kotlin.ui.theme.Yellow

enum class TrafficLine(val index: Int, val color: Color, val string: Int) {
    DL(0, Blue, R.string.DL),
    UP(1, Yellow, R.string.UP);
}
