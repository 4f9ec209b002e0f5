/*
 * Adds one lazy-grid item per screen. Each item composes an ImageBlockItem that shares the same
 * column scope, smp identifier and update-time state.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

internal class ImageBlockGrid(
    private val screenNumber: Int,
    private val columnScope: ColumnScope,
    private val smpMac: String,
    private val updateTime: MutableState<LocalDateTime>,
) {
    // Screens are numbered starting at 1.
    fun LazyGridScope.provideImageBlocks() {
        // A screenNumber of 0 or less gives an empty range, so no items are added. A value of 3
        // gives items 1, 2 and 3.
        for (index in 1..screenNumber) {
            item {
                ImageBlockItem(columnScope, smpMac, index, updateTime).run {
                    Content()
                }
            }
        }
    }
}
