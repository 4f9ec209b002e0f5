/*
 * Shared callback for a list of ItemSrc, for use wherever a handler must be supplied but no
 * reaction is wanted.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

data object AddPlaylistScreenIgnore: (List<ItemSrc>) -> Unit {

    override fun invoke(it: List<ItemSrc>) {
        //default callback, intentionally does nothing
    }

}
