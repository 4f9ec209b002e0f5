/*
 * Adapts a key function that takes an index and an item into the index-only key lookup a lazy list
 * uses.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class PlayListListIndexedKey(
    val key: Function2<Int, ItemSrc, Any>,
    val items: List<ItemSrc>
) : Function1<Int, Any> {

    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
