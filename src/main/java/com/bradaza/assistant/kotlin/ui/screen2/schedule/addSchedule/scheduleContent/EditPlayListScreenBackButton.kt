/*
 * Wraps the back callback as a function object that only forwards to it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

class EditPlayListScreenBackButton(

    private val back: () -> Unit

): () -> Unit {

    override fun invoke() {

        back()

    }

}
