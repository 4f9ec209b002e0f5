/*
 * Draws a horizontal scroll thumb for a lazy list. The list content is drawn first, then a rounded
 * bar with a 36 dp corner radius is drawn beneath it. The bar's width and x position come from the
 * first visible index and the item counts.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

private class ScrollbarDrawFunction(
    private val state: LazyListState,
    private val height: Float,
    private val color: Color
) : (ContentDrawScope) -> Unit {
    override fun invoke(drawWithContent: ContentDrawScope) {
        drawWithContent.drawContent()
        // When no item is visible, only the content is drawn.
        val index =
            state.layoutInfo.visibleItemsInfo.firstOrNull()?.index ?: return

        val visibleItemCount = state.layoutInfo.visibleItemsInfo.size
        val totalItemCount = state.layoutInfo.totalItemsCount
        // The width is split into one slot per hidden item. For example, 600 px wide with 10 items
        // and 4 visible gives 600 / 6 = 100 px. An index of 3 then puts x at (600 - 100) * 3 / 6 =
        // 250.
        val scrollbarWidth = drawWithContent.size.width / (totalItemCount - visibleItemCount)

        // Thumb sits below the content, shifted by the first visible index.
        val topLeft =
            Offset(
                x = (drawWithContent.size.width - scrollbarWidth) * index / (totalItemCount - visibleItemCount),
                y = drawWithContent.size.height
            )

        drawWithContent.drawRoundRect(
            color = color,
            alpha = 1f,
            topLeft = topLeft,
            size = Size(scrollbarWidth, height),
            cornerRadius = CornerRadius(drawWithContent.run { 36.dp.toPx() }, drawWithContent.run { 36.dp.toPx() })
        )
    }
}
