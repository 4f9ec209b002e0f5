/*
 * Forwards the MediaState captured at construction to onItemClick, binding each row's click to its
 * own item.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

internal class MediaFileItemClick(
    private val onItemClick: Function1<MediaState, Unit>,
    private val item: MediaState
) : Function0<Unit> {
    override fun invoke() {
        onItemClick(item)
    }
}
