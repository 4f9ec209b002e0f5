/*
 * Failure callback for deleting a period schedule; it publishes the given event to actionFail.
 * When the response code matches either access-right code, it first starts updateNowAccountAccess
 * in viewModelScope.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleDeleteResp
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.launch

class DeletePeriodScheduleFailure(
    private val resp: ScheduleDeleteResp,
    private val model: ActionScheduleViewModel
): (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        // 權限判斷
        if (resp.code == ApiMsg.InvalidAccessRight.respCode ||
            resp.code == ApiMsg.InvalidMobileAccessRight.respCode ) {
            // launch does not wait, so actionFail below is set before this call has to finish.
            model.viewModelScope.launch {
                updateNowAccountAccess()
            }
        }
        model.actionFail.value = it
    }
}
