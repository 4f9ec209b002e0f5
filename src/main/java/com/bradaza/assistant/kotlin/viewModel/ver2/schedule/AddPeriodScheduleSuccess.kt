/*
 * Success callback that hands the given event unchanged to the view model's actionSuccess.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import com.bradaza.assistant.kotlin.utils.Event

class AddPeriodScheduleSuccess(private val model: ActionScheduleViewModel): (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        model.actionSuccess.value = it
    }
}
