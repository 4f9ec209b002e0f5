package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class PlaylistItemType(private val items: List<ItemSrc>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // All items share the same content type
        items[index]
        // Every index maps to the same null content type; an index outside the list still throws
        // first.
        return null
    }
}
