package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * AddVideo sheet confirm button click handler.
 * Emits the selected videos and closes the add-video page.
 */
internal class AddVideoConfirmClick(
    private val onVideoAddClick: (List<VideoState>) -> Unit,
    private val back: () -> Unit,
    private val selectedFilesState: MutableState<SnapshotStateList<VideoState>>
): () -> Unit {
    /**
     * The callback runs before the selection is cleared. If it keeps the passed list instead of
     * copying it, the clear below empties that list too.
     */
    override fun invoke() {
        onVideoAddClick(addVideoScreenSelected(selectedFilesState))
        addVideoScreenSelected(selectedFilesState).clear()
        // Leaves the page only after the selection has been emitted and reset.
        back()
    }
}
