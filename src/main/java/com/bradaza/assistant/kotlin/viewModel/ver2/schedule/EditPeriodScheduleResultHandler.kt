/*
 * Chooses the failure message for a period schedule edit from the EditResp and writes it as an
 * Event into the view model's actionFail state.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.lifecycle.viewModelScope
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.schedule.EditResp
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.utils.Event
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.launch

class EditPeriodScheduleResultHandler(
    private val resp: EditResp,
    private val periodState: PeriodState,
    private val viewModel: ActionScheduleViewModel,
) : (Event<Int>) -> Unit {

    override fun invoke(it: Event<Int>) {
        // 檢查順序: 名字衝突, 排程衝突, 無權限
        when {
            // A conflict that names the schedule being edited is reported as a name clash. This
            // must come before the next branch, which catches any non-null conflict.
            resp.conflict == periodState.name.value -> viewModel.actionFail.value =
                Event(R.string.error_sch_conflict_name)
            resp.conflict != null -> viewModel.actionFail.value =
                Event(R.string.error_sch_conflict)
            resp.code == ApiMsg.InvalidAccessRight.respCode || resp.code == ApiMsg.InvalidMobileAccessRight.respCode -> {
                // The account access refresh runs in the background and is not awaited, so the
                // failure event is posted before it finishes.
                viewModel.viewModelScope.launch {
                    updateNowAccountAccess()
                }
                viewModel.actionFail.value = it
            }
            else -> viewModel.actionFail.value = it
        }
    }
}
