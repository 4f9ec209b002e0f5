/*
 * A singleton zero-argument callback whose invocation does nothing and returns Unit.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

private object MediaFileRowNoOp : () -> Unit {
    override fun invoke() = Unit
}
