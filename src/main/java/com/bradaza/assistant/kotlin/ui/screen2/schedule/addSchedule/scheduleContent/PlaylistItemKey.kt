/*
 * Wraps a key function that takes an index and its item into one that takes only the index,
 * looking the item up in items.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class PlaylistItemKey(private val key: (Int, ItemSrc) -> Any, private val items: List<ItemSrc>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
