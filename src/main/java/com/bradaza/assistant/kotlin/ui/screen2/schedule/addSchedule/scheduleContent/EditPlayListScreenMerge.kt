/*
 * Replaces the view model's playlist selection with the current selection followed by the newly
 * added items.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

class EditPlayListScreenMerge(

    private val selectedPlayLists: List<ItemSrc>,

    private val contentVM: ContentScheduleViewModel

): (List<ItemSrc>) -> Unit {

    override fun invoke(addVideos: List<ItemSrc>) {

        //combine the new & current selected videos
        val allVideos = mutableListOf<ItemSrc>()

        // Current items come first, then the new ones: [A, B] plus [C] gives [A, B, C]. Duplicates
        // are kept and neither input list is changed.
        allVideos.addAll(selectedPlayLists)

        allVideos.addAll(addVideos)

        contentVM.selectPlayList(allVideos)

    }

}
