/*
 * Item-click handler that ignores the item, for rows that need no click response.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

internal object PlayListListNoOpItemHandler : Function1<ItemSrc, Unit> {
    override fun invoke(item: ItemSrc) {
    }
}
