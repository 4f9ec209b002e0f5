/*
 * Discards any list it receives, so edits passed to it change no state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

/** 無變更回呼單例 */
internal object MediaFileListNoOpListChange : Function1<List<MediaState>, Unit> {
    override fun invoke(it: List<MediaState>) {}
}
