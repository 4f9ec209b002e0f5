/*
 * Helpers for the schedule screens. One checks that a from/to pair forms a usable date range. The
 * other turns a schedule API response code into a one-shot Event holding a string resource. The
 * code goes to exactly one of the two callbacks and is logged under the SCHEDULE tag.
 */
@file:JvmName("ActionScheduleViewModelKt")

package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.util.Log
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.ApiMsg
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.utils.Event

/**
 *  結束日期停用，或開始日期不晚於結束日期
 */
fun dateAccessible(from: Time.From, to: Time.To): Boolean {
    // Only the calendar dates are compared, so times are ignored: a start at 18:00 and an end at
    // 09:00 on the same day still passes, while an end one day earlier fails unless disable is 1.
    return to.disable == 1 || !from.datetime.toLocalDate().isAfter(to.datetime.toLocalDate())
}

/**
 * Only the Success code reaches success, with R.string.success. Every other code goes to fail:
 * permission and conflict codes get their own messages, and the rest get the generic
 * R.string.fail.
 */
fun scheduleRespMsg(code: Int, success: (Event<Int>) -> Unit, fail: (Event<Int>) -> Unit) {
    when (code) {
        ApiMsg.Success.respCode -> {
            success.invoke(Event(R.string.success))
            Log.d("SCHEDULE", "add/edit PeriodSchedule success")
        }

        // 無權限
        ApiMsg.InvalidMobileAccessRight.respCode, ApiMsg.InvalidAccessRight.respCode -> {
            fail.invoke(Event(R.string.no_permission))
            Log.d("SCHEDULE", "schedule access fail")
        }
        ApiMsg.InvalidResourceType.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Resource_Type")
        }
        ApiMsg.InvalidScheduleContentType.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_ContentType")
        }
        ApiMsg.InvalidScheduleContentLength.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_ContentLength")
        }
        ApiMsg.InvalidScheduleDeleteID.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_Delete_ID")
        }
        ApiMsg.InvalidScheduleDelete.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_Delete")
        }
        ApiMsg.InvalidScheduleAddID.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_Add_ID")
        }
        // 時間衝突
        ApiMsg.InvalidScheduleConflict.respCode -> {
            fail.invoke(Event(R.string.error_sch_conflict))
            Log.e("SCHEDULE", "add/edit PeriodSchedule fail：time conflict")
        }
        ApiMsg.InvalidScheduleAdd.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_Add")
        }
        ApiMsg.InvalidScheduleEdit.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_Edit")
        }
        ApiMsg.InvalidScheduleUpdateContent.respCode -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "ERS_Invalid_Schedule_UpdateContent")
        }
        else -> {
            fail.invoke(Event(R.string.fail))
            Log.e("SCHEDULE", "add/edit PeriodSchedule fail：error code = $code")
        }
    }
}
