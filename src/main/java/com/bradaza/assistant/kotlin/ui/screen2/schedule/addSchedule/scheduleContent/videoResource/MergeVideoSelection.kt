/*
 * Stores in the view model a fresh list of the existing edit videos followed by the newly added
 * ones.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

/**
 * Merges already configured videos with videos added from the modal picker.
 */
internal class MergeVideoSelection(
    private val editVideoList: List<VideoState>,
    private val contentVM: ContentScheduleViewModel
): (List<VideoState>) -> Unit {
    override fun invoke(addVideos: List<VideoState>) {
        // A new list is built, so editVideoList itself is never handed to the view model.
        val tempVideoList = ArrayList<VideoState>()
        tempVideoList.addAll(editVideoList)
        // New videos go after existing ones, and duplicates are kept.
        tempVideoList.addAll(addVideos)
        contentVM.setSelectedVideoFiles(tempVideoList)
    }

}
