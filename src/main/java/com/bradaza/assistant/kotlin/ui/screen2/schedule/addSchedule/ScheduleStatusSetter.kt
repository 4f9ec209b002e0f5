/*
 * Switch callback that stores the schedule's enabled flag as a number in status: checked true
 * writes 1, and false writes 0.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState

/**
 * 設定排程啟用
 * @param onChecked true,現在狀態為啟用；false,現在狀態為非啟用
 */
internal class ScheduleStatusSetter(
    private val schedule: PeriodState
) : (Boolean) -> Unit {
    override fun invoke(onChecked: Boolean) {//設定狀態
        schedule.status.value = when (onChecked) {
            true -> 1
            else -> 0
        }
    }
}
