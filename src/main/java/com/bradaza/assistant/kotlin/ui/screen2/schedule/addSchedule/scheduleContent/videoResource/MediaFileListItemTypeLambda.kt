package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

class MediaFileListItemTypeLambda(
    private val items: List<MediaState>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Accesses the item at the index; no content type is assigned
        items[index]
        return null
    }
}
