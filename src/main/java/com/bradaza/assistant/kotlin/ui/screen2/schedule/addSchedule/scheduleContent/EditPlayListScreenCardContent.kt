/*
 * Fills the playlist card's column with a PlayListList of the selected items. List edits go
 * through EditPlayListScreenListChangeHandler, which updates the view model and may clear the
 * shared delete flag. The flag is read during composition, so switching it recomposes the rows
 * with or without delete controls.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class EditPlayListScreenCardContent(
    val selectedPlayLists: List<ItemSrc>,
    val contentVM: ContentScheduleViewModel,
    val onDeleteDelegate: MutableState<Boolean>
) : @Composable ColumnScope.() -> Unit {

    @Composable
    override fun invoke(scope: ColumnScope) {
        PlayListList(
            playLists = selectedPlayLists,
            onPlayListUpdate = EditPlayListScreenListChangeHandler(contentVM, onDeleteDelegate),
            onDelete = onDeleteDelegate.value,
        )
    }
}
