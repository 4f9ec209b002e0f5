package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class PlayListListIndexedContentType(
    val items: List<ItemSrc>
) : Function1<Int, Any?> {

    override fun invoke(index: Int): Any? {
        // Items have no content type; the lookup only checks the index.
        items[index]
        return null
    }
}
