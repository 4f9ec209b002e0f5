/*
 * Failure callback for editing the default schedule; it always sets actionFail to the given event.
 * When the response code is either access-right code, it first launches updateNowAccountAccess in
 * viewModelScope.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.schedule.EditResp
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.launch

class EditDefaultScheduleFailure(
    private val resp: EditResp,
    private val model: ActionScheduleViewModel
): (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        // 權限判斷
        if (resp.code == ApiMsg.InvalidAccessRight.respCode ||
            resp.code == ApiMsg.InvalidMobileAccessRight.respCode ) {
            // Runs alongside the rest of invoke; the failure event is published without waiting
            // for it.
            model.viewModelScope.launch {
                updateNowAccountAccess()
            }
        }
        model.actionFail.value = it
    }
}
