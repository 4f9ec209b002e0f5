package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList

/**
 * Adds a picked media item into the current VideoState selection list.
 */
internal class AddSelectedMedia(
    private val selectedFilesState: MutableState<SnapshotStateList<VideoState>>
): (MediaState) -> Unit {
    /**
     * Appends to the end of the selection without checking for duplicates. Picking the same media
     * twice adds it twice.
     */
    override fun invoke(it: MediaState) {
        addVideoScreenSelected(selectedFilesState).add(it.toVideoState())
    }


}
