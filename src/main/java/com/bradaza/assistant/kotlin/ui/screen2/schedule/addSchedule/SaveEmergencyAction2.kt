/*
 * Raises the shared loading flag, then passes an Emergency schedule to editEmergencySchedule. The
 * schedule is built from the status, the content view model's type and item source, and a level,
 * all read at call time.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class SaveEmergencyAction2(
    private val actionVM: ActionScheduleViewModel,
    private val defaultResp: ScheduleResp.Data.Schedule.Default?,
    private val isLoading: MutableState<Boolean>,
    private val status: MutableState<Int>,
    private val contentVM: MutableState<ContentScheduleViewModel>,
) : Function0<Unit> {
    override fun invoke() {
        isLoading.value = true
        // The level comes from the Default response, so a Default at level 4 gives 4, and when
        // there is no response it falls back to 1.
        actionVM.editEmergencySchedule(
            ScheduleResp.Data.Schedule.Emergency(
                status = status.value,
                content_type = contentVM.value.contentType.value,
                level = if (defaultResp != null) defaultResp.level else 1,
                item_src = contentVM.value.itemSrc.value
            )
        )
    }
}
