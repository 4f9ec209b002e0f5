/*
 * Receives each edited playlist, passes it to the view model, and leaves delete mode once no items
 * remain.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class EditPlayListScreenListChangeHandler(
    val contentVM: ContentScheduleViewModel,
    val onDeleteDelegate: MutableState<Boolean>
) : Function1<List<ItemSrc>, Unit> {

    override fun invoke(itemSrcs: List<ItemSrc>) {
        contentVM.selectPlayList(itemSrcs)
        // With nothing left to delete, the flag drops to false, which brings back the floating
        // button.
        if (itemSrcs.isEmpty()) {
            onDeleteDelegate.value = false
        }
    }
}
