/*
 * Zero-argument click action that passes its fixed index to onFileRemove when invoked.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

internal class SelectedFileRemoveAction(
    private val onFileRemove: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() {
        onFileRemove(index)
    }
}
