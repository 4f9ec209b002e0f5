/*
 * Builds a row key by passing index and items[index] to key; an index outside items throws.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

class MediaFileListItemKeyLambda(
    private val key: Function2<Int, MediaState, Any>,
    private val items: List<MediaState>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any {
        return key(index, items[index])
    }
}
