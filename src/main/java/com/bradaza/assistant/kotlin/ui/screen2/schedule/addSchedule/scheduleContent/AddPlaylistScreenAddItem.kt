/*
 * Callback that appends the chosen ItemSrc to the end of the shared selection list, changing that
 * list in place, so an item added twice appears twice.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class AddPlaylistScreenAddItem(

    private val selectedPlayListsState: MutableState<SnapshotStateList<ItemSrc>>

): (ItemSrc) -> Unit {

    override fun invoke(it: ItemSrc) {

        selectedPlayListsState.value.add(it)

    }

}
