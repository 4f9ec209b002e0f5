/*
 * Shared do-nothing item callback; passing it leaves row clicks without effect.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

/** 無點擊回呼單例 */
internal object MediaFileListNoOpItemClick : Function1<MediaState, Unit> {
    override fun invoke(it: MediaState) {}
}
