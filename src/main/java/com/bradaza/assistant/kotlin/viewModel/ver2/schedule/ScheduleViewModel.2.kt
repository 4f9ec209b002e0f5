package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import android.util.Log

import androidx.compose.runtime.mutableStateOf

import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.ScheduleType
import com.bradaza.assistant.kotlin.utils.checkBetweenPeriod
import com.bradaza.assistant.kotlin.utils.checkOnMonth
import com.bradaza.assistant.kotlin.utils.checkOnMonthOfYear
import com.bradaza.assistant.kotlin.utils.checkOnWeekDate
import com.bradaza.assistant.kotlin.utils.checkOnWeekOfMonth

import java.time.LocalDate

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Builds the editable UI state for one period: each editable field gets its own MutableState, and
 * the item source goes into a StateFlow. A missing reverse list becomes empty, while a missing
 * week or date stays null inside its state.
 */
fun periodRespToPeriodState(resp: ScheduleResp.Data.Schedule.Period):PeriodState{
    return PeriodState(
        id = resp.id,
        name = mutableStateOf(resp.name),
        status = mutableStateOf(resp.status),
        contentType = mutableStateOf(resp.content_type),
        raise = mutableStateOf(resp.raise),
        timeLocType = mutableStateOf(resp.time_loc_type),
        time = mutableStateOf(
            PeriodState.TimeState(
                type = mutableStateOf(resp.time_loc_type),
                from = mutableStateOf(resp.time.from),
                to = mutableStateOf(resp.time.to),
                month = mutableStateOf(resp.time.month),
                week = mutableStateOf(
                    resp.time.week?.let { week ->
                        PeriodState.TimeState.WeekState(
                            select = week.select,
                            numWeek = mutableStateOf(week.numWeek),
                            weekday = mutableStateOf(week.weekday)
                        )
                    }
                ),
                date = mutableStateOf(
                    resp.time.date?.let { date ->
                        PeriodState.TimeState.DateState(
                            select = date.select,
                            day = mutableStateOf(date.day),
                            reverse = mutableStateOf(date.reverse?: emptyList())
                        )
                    }
                )
            )
        ),
        itemSrcId = MutableStateFlow(resp.item_src),
        loc = resp.loc
    )
}

/**
 * Returns whether the period's time rule covers dateToCheck. A null time, or a type not listed
 * below, never matches.
 */
fun cardEventToday(timeType: TimeLocType, time: Time?, dateToCheck: LocalDate): Boolean {
    if (time == null) return false
    // Any nonzero to.disable counts as an open end, and it is passed on to checkBetweenPeriod as
    // well.
    val disable = time.to.disable != 0
    val start = time.from.datetime
    val end = time.to.datetime
    val month = time.month
    val weekly = time.week
    val date = time.date
    Log.d("CHECK99", "start=$start end=$end dateToCheck=$dateToCheck")
    return when (timeType) {
        // Location and daily modes differ only in the open-ended shortcut. Otherwise they use the
        // same range check as run-once.
        TimeLocType.TimeModeLocation,
        TimeLocType.TimeModeDaily -> {
            // With the end disabled, every day from the start on matches
            if (disable && !dateToCheck.isBefore(start.toLocalDate())) {
                true
            } else {
                checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)
            }
        }
        TimeLocType.TimeModeRunonce -> checkBetweenPeriod(
            dateToCheck,
            start.toLocalDate(),
            end.toLocalDate(),
            disable
        )
        TimeLocType.TimeModeWeekly -> {
            // Weekly mode needs a week rule with select == 1. Without one it never matches,
            // whatever the range.
            if (weekly == null || weekly.select != 1) return false
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            checkOnWeekDate(dateToCheck, weekly)
        }

        TimeLocType.TimeModeMonthly -> {
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            // The week rule is tried before the date rule. If both have select == 1, only the week
            // rule decides.
            when {
                weekly != null && weekly.select == 1 -> {
                    if (!checkOnWeekOfMonth(dateToCheck, weekly)) return false
                    checkOnWeekDate(dateToCheck, weekly)
                }
                date != null && date.select == 1 -> {
                    checkOnMonth(date, dateToCheck)
                }
                else -> false
            }
        }

        TimeLocType.TimeModeYearly -> {
            // Yearly mode needs a month. A null month rejects before the range check runs.
            if (month == null) return false
            if (!checkBetweenPeriod(dateToCheck, start.toLocalDate(), end.toLocalDate(), disable)) return false
            // The month must match before the same week-or-date choice used by monthly mode is
            // applied.
            if (!checkOnMonthOfYear(dateToCheck, month)) return false
            when {
                weekly != null && weekly.select == 1 -> {
                    if (!checkOnWeekOfMonth(dateToCheck, weekly)) return false
                    checkOnWeekDate(dateToCheck, weekly)
                }
                date != null && date.select == 1 -> {
                    checkOnMonth(date, dateToCheck)
                }
                else -> false
            }
        }
        else -> false
    }
}

/**
 * The when has no else, so a new ContentType value will not compile until it is mapped here.
 */
fun contentTypeToScheduleType(typeResp: ContentType): ScheduleType{
    return when(typeResp){
        ContentType.skin -> ScheduleType.skin
        ContentType.program -> ScheduleType.program
        ContentType.playlist -> ScheduleType.playlist
        ContentType.video, ContentType.video_youtube, ContentType.video_usb,
        ContentType.video_avin, ContentType.video_stream_rtb, ContentType.video_stream_rtp,
        ContentType.video_stream_http, ContentType.video_stream_rtsp
            -> ScheduleType.video
        ContentType.image, ContentType.image_usb
            -> ScheduleType.image
        ContentType.html_file, ContentType.html_url, ContentType.html_qrcode,
        ContentType.html_weather, ContentType.html_code, ContentType.html_xpost,
        ContentType.html_twitter, ContentType.html_app
            -> ScheduleType.html
    }
}
