/*
 * Callback that removes the selected video at a given position from the list held in the shared
 * state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Removes the selected video at the requested position.
 */
internal class AddVideoRemoveAt(private val selectedFilesState: MutableState<SnapshotStateList<VideoState>>): (Int) -> Unit {
    override fun invoke(index: Int) {
        // An out-of-range index throws.
        addVideoScreenSelected(selectedFilesState).removeAt(index)
    }

}
