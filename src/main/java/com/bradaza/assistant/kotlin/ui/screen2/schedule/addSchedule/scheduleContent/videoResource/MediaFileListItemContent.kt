/*
 * Renders one row of a lazy media list by reading the item at the given index and passing its
 * name, optional duration and per-item leading, trailing and click values to MediaFileRow.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class MediaFileListItemContent(
    private val items: List<MediaState>,
    private val clickable: Boolean,
    private val onDelete: Boolean,
    private val files: List<MediaState>,
    private val onFilesUpdate: (List<MediaState>) -> Unit,
    private val onItemClick: (MediaState) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // The subtitle is the duration only for file items, because takeIf gives null otherwise.
        MediaFileRow(
            thumbnail = MediaFileRowLeading(item),
            trailing = MediaFileRowTrailing(onDelete, item, files, index, onFilesUpdate),
            title = item.name,
            subtitle = item.duration.takeIf { item.isFiles },
            clickable = clickable,
            onClick = MediaFileRowClick(onItemClick, item)
        )
    }
}
