package com.bradaza.assistant.kotlin.ui.screen2.schedule

import java.time.LocalDate
import java.time.LocalTime

/**
 * ClassName : ScheduleCard
 * Description : 排程卡片
 */

data class ScheduleCard(
    val id:Int,
    var title:String,
    var type: ScheduleType? = null,
    var startDate: LocalDate ?= null,
    var startTime: LocalTime ?= null,
    var endDate: LocalDate ?= null,
    var endTime: LocalTime ?= null,
    var description:String ?= null,
    var active:Boolean = false
)
