/*
 * Failure callback for adding a period schedule; it turns the EditResp into a message event on the
 * view model's actionFail. Conflicts are checked before access codes, so a conflicting response
 * never starts the access update.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.schedule.EditResp
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.launch

class AddPeriodScheduleFailure(
    private val resp: EditResp,
    private val data: ScheduleResp.Data.Schedule.Period,
    private val model: ActionScheduleViewModel
): (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        // A conflict equal to this period's own name gets the name-specific message, e.g. conflict
        // "Night" for period "Night". The event passed in is dropped in both conflict branches.
        if (resp.conflict == data.name) {
            model.actionFail.value = Event(R.string.error_sch_conflict_name)
        } else if (resp.conflict != null) {
            model.actionFail.value = Event(R.string.error_sch_conflict)
        } else {
            // 權限判斷
            if (resp.code == ApiMsg.InvalidAccessRight.respCode ||
                resp.code == ApiMsg.InvalidMobileAccessRight.respCode ) {
                // launch returns without waiting, so actionFail is set while that call may still
                // be running.
                model.viewModelScope.launch {
                    updateNowAccountAccess()
                }
            }
            model.actionFail.value = it
        }
    }
}
