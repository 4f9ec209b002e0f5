/*
 * Callback that removes the item at a given position from the shared selection list, so later
 * items shift down by one.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class AddPlaylistScreenRemoveItem(

    private val selectedPlayListsState: MutableState<SnapshotStateList<ItemSrc>>

): (Int) -> Unit {

    override fun invoke(index: Int) {

        // An index outside 0 until size throws IndexOutOfBoundsException.
        selectedPlayListsState.value.removeAt(index)

    }
}
