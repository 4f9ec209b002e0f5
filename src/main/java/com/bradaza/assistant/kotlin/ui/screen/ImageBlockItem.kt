/*
 * Renders one grid cell by passing ImageBox a column weight, the smp identifier, the shared update
 * time in epoch seconds and the cell's index.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import java.time.LocalDateTime
import java.time.ZoneOffset

internal class ImageBlockItem(
    private val columnScope: ColumnScope,
    private val smpMac: String,
    private val index: Int,
    private val updateTime: MutableState<LocalDateTime>,
) {
    @Composable
    fun LazyGridItemScope.Content() {
        // Reading updateTime.value here makes the cell recompose when the time is reset. Converted
        // as UTC epoch seconds, 1970-01-01T00:01:05 becomes 65.
        ImageBox(
            with(columnScope) { Modifier.weight(1f) },
            smpMac,
            updateTime.value.toEpochSecond(ZoneOffset.UTC),
            index
        )
    }
}
