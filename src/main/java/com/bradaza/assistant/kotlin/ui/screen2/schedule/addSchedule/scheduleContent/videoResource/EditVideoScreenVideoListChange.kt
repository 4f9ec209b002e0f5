/*
 * Stores each edited list in the view model as a fresh mutable VideoState list and, when the list
 * has become empty, turns delete mode off.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class EditVideoScreenVideoListChange(
    private val contentVM: ContentScheduleViewModel,
    private val onDeleteState: MutableState<Boolean>
) : Function1<List<MediaState>, Unit> {
    override fun invoke(it: List<MediaState>) {
        contentVM.selectedVideoFiles = it.toVideoStateList().toMutableList()
        if (it.isEmpty()) onDeleteState.value = false
    }
}
