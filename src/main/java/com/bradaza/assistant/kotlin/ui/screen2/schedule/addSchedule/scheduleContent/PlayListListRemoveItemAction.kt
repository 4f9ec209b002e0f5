/*
 * Removes one row by copying the list, dropping the entry at the index, and reporting the copy.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

internal class PlayListListRemoveItemAction(
    val playLists: List<ItemSrc>,
    val index: Int,
    val onPlayListUpdate: Function1<List<ItemSrc>, Unit>
) : Function0<Unit> {

    override fun invoke() {
        val list = mutableListOf<ItemSrc>()
        list.addAll(playLists)
        // The index must lie within the copy's range, or removeAt throws.
        list.removeAt(index)
        onPlayListUpdate(list)
    }
}
