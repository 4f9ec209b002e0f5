/*
 * List-update handler that discards the new list, so any edit reported to it changes nothing.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

internal object PlayListListNoOpListHandler : Function1<List<ItemSrc>, Unit> {
    override fun invoke(list: List<ItemSrc>) {
    }
}
