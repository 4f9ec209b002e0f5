/*
 * Binds one item to an item-click callback, so the row's click needs no arguments.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

internal class PlayListListItemClickAction(
    val onItemClick: Function1<ItemSrc, Unit>,
    val item: ItemSrc
) : Function0<Unit> {

    override fun invoke() {
        onItemClick(item)
    }
}
