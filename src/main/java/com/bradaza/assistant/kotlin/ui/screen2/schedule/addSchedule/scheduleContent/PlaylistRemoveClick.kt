/*
 * Ties one fixed index to a callback, so invoking it calls removePlaylist with that index.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

class PlaylistRemoveClick(private val removePlaylist: (Int) -> Unit, private val index: Int) : () -> Unit {
    override fun invoke() {
        removePlaylist(index)
    }
}
