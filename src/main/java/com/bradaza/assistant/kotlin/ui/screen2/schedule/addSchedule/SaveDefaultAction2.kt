/*
 * Marks the shared loading flag true, then passes a Default schedule built from the form to the
 * action view model's editDefaultSchedule. Values are read from the MutableState holders at call
 * time, so later edits to content or raise are sent.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class SaveDefaultAction2(
    private val actionVM: ActionScheduleViewModel,
    private val defaultResp: ScheduleResp.Data.Schedule.Default?,
    private val isLoading: MutableState<Boolean>,
    private val contentVM: MutableState<ContentScheduleViewModel>,
    private val raise: MutableState<Int>,
) : Function0<Unit> {
    /**
     * Builds a Default schedule from the current content state and the raise value.
     */
    override fun invoke() {
        isLoading.value = true
        // The level is kept from an existing Default response, so level 2 stays 2, and with no
        // response it is 1. Content type and item source are read from the current content view
        // model.
        actionVM.editDefaultSchedule(
            ScheduleResp.Data.Schedule.Default(
                content_type = contentVM.value.contentType.value,
                raise = raise.value,
                level = if (defaultResp != null) defaultResp.level else 1,
                item_src = contentVM.value.itemSrc.value
            )
        )
    }
}
