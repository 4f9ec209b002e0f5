/*
 * Confirms a selection by handing the selected items to onPlaylistAddClick, emptying the shared
 * selection, and then calling back.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class AddPlaylistScreenConfirm(

    private val onPlaylistAddClick: (List<ItemSrc>) -> Unit,
    private val back: () -> Unit,
    private val selectedPlayListsState: MutableState<SnapshotStateList<ItemSrc>>

): () -> Unit {

    override fun invoke() {
        // The callback gets the live list, not a copy, so it must read or copy the items before it
        // returns, because the next step clears that same list.
        onPlaylistAddClick(selectedPlayListsState.value)

        selectedPlayListsState.value.clear()

        back()
    }
}
