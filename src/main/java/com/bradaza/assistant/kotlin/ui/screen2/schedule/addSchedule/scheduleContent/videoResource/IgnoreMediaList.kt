package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

/**
 * Placeholder callback that ignores the given media list.
 */
internal object IgnoreMediaList: (List<MediaState>) -> Unit {
    /**
     * Used where a media-list callback is required but no action should follow.
     */
    override fun invoke(it: List<MediaState>) {
        //do nothing
    }

}
