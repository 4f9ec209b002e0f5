/*
 * Delete handler for one row: removes the entry at index from a copy of files and passes that copy
 * to onFilesUpdate; an out-of-range index makes removeAt throw.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

internal class MediaFileDeleteClick(
    private val files: List<MediaState>,
    private val index: Int,
    private val onFilesUpdate: Function1<List<MediaState>, Unit>
) : Function0<Unit> {
    override fun invoke() {
        val updatedList = mutableListOf<MediaState>().apply {
            addAll(files)
            removeAt(index)
        }
        onFilesUpdate(updatedList)
    }
}
