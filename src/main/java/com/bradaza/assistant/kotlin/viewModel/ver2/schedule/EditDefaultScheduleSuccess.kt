/*
 * Success callback for editing the default schedule; it forwards the event to actionSuccess.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import com.bradaza.assistant.kotlin.utils.Event

class EditDefaultScheduleSuccess(private val model: ActionScheduleViewModel): (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        model.actionSuccess.value = it
    }
}
