/*
 * Draw callback that paints the day-selected circle onto the given DrawScope only when built with
 * selected true, and otherwise draws nothing.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.ui.graphics.drawscope.DrawScope
import com.bradaza.assistant.kotlin.ui.screen2.schedule.daySelectedCircle

internal class CalendarDateStringSelectedCircle(
    private val selected: Boolean
) : (DrawScope) -> Unit {
    override fun invoke(canvas: DrawScope) {
        if (selected) {
            canvas.daySelectedCircle()
        }
    }
}
