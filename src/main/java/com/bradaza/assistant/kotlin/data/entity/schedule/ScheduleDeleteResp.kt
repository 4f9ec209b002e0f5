package com.bradaza.assistant.kotlin.data.entity.schedule

/**
 * Answer to deleting a schedule; only the code is read.
 */
data class ScheduleDeleteResp(
    val code: Int
)
