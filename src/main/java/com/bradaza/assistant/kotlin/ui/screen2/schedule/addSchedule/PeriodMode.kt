/*
 * Lays out the time-rule part of the schedule form: start and end date and time fields for every
 * mode, then pickers that depend on the mode. The composable keeps no schedule values of its own.
 * Each field edit passes through TimeModeViewModel together with the current LocalDateTime, and
 * the result goes back through the on…Change callbacks, so the caller owns the values and
 * recomposes this screen with them. The private helpers turn 0/1 flag lists into remembered
 * MutableState flags, for chips and for a seven-column calendar grid, and report taps through the
 * callbacks.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.FilterChip
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.component.DateTextField
import com.bradaza.assistant.kotlin.ui.component.TextCheckBox
import com.bradaza.assistant.kotlin.ui.component.TimeTextField
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.TimeModeViewModel
import java.time.DayOfWeek
import java.time.LocalDateTime
import java.time.Month
import java.time.format.TextStyle
import java.util.Locale

/**
 * 時間規則: start and end (the end date can be switched off) for every mode, then the picks of
 * the rule: weekdays (weekly), week of month and weekdays or days of month (monthly), and the
 * months before those (yearly). Lists are 0/1 flags, weekdays start on Sunday.
 */
@Composable
fun PeriodMode(
    type: TimeLocType,
    startDateTime: LocalDateTime,
    endDateTime: LocalDateTime,
    onStartDateTimeChange: (LocalDateTime) -> Unit,
    onEndDateTimeChange: (LocalDateTime) -> Unit,
    endDateClicked: Boolean,
    onEndDateClicked: (Boolean) -> Unit,
    monthList: List<Int>?,
    week: PeriodState.TimeState.WeekState?,
    date: PeriodState.TimeState.DateState?,
    onDateSelect: (Boolean) -> Unit,
    onWeekChange: (List<Int>) -> Unit,
    onWeekSelect: (List<Int>) -> Unit,
    onTimeChange: (List<Int>) -> Unit,
    onTimeSelect: (List<Int>) -> Unit,
    onMonthSelect: (List<Int>) -> Unit,
    timeModeVM: TimeModeViewModel = viewModel()
) {
    TextFieldTitle(stringResource(R.string.start))
    // setStartDate receives the picked value and the current startDateTime, and its result becomes
    // the new start through onStartDateTimeChange; the three other fields follow the same pattern.
    DateTextField(
        date = startDateTime.toLocalDate(),
        onDateSelect = StartDateSelected { onStartDateTimeChange(timeModeVM.setStartDate(it, startDateTime)) }
    )
    TimeTextField(
        time = startDateTime.toLocalTime(),
        selectedDate = StartTimeClick { onStartDateTimeChange(timeModeVM.setStartTime(it, startDateTime)) }
    )
    TextFieldTitle(stringResource(R.string.end))
    // The checkbox shows the inverse of endDateClicked: checked means no end limit, and the end
    // date field below is enabled only when it is unchecked.
    TextCheckBox(
        text = stringResource(R.string.sch_no_limit),
        isCheck = !endDateClicked,
        onCheckedChange = EndDateCheckToggle(onEndDateClicked, endDateClicked)
    )
    DateTextField(
        date = endDateTime.toLocalDate(),
        enabled = endDateClicked,
        onDateSelect = EndDateSelected { onEndDateTimeChange(timeModeVM.setEndDate(it, endDateTime)) }
    )
    TimeTextField(
        time = endDateTime.toLocalTime(),
        selectedDate = EndTimeClick { onEndDateTimeChange(timeModeVM.setEndTime(it, endDateTime)) }
    )

    // Short weekday names in the device locale, Sunday first: index 0 is SUNDAY plus 0 days and
    // index 6 is SATURDAY, matching the Sunday-first order of the weekday flag lists.
    val weekDays = (0..6).map { DayOfWeek.SUNDAY.plus(it.toLong()).getDisplayName(TextStyle.SHORT, Locale.getDefault()) }
    when (type) {
        TimeLocType.TimeModeWeekly -> {
            // With a null week state an empty list is passed, so all seven days show unchecked.
            ScheduleCalendarDays(weekDays, week?.weekday?.value ?: emptyList(), PeriodModeWeekDaysChange(onWeekChange))
        }
        TimeLocType.TimeModeMonthly, TimeLocType.TimeModeYearly -> {
            // Yearly mode shows the month chips first, then everything monthly mode shows.
            if (type == TimeLocType.TimeModeYearly) {
                // Month flags line up January to December; a null monthList leaves all twelve
                // chips unchecked.
                val months = chipOptions((1..12).map { Month.of(it).getDisplayName(TextStyle.SHORT, Locale.getDefault()) }, monthList)
                ChipSet(months, MonthOfYearToggle(months, onMonthSelect))
            }
            // Either the week rule or the date rule is on, never both.
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The selected look is read from week.select and date.select, each compared with
                // 1; both radios report through onDateSelect, each via its own action.
                RadioButton(selected = week?.select == 1, onClick = SelectWeekTrueAction(onDateSelect))
                Text(stringResource(R.string.sch_week))
                RadioButton(selected = date?.select == 1, onClick = SelectWeekFalseAction(onDateSelect))
                Text(stringResource(R.string.Date))
            }
            // When neither select is 1, or both states are null, nothing appears below the radios.
            if (week?.select == 1) {
                val numWeeks = chipOptions((1..6).map { "$it" }, week.numWeek.value)
                // MonthOfYearToggle is reused here with NumWeekChange wrapping onWeekSelect, so
                // the six week-of-month chips report through onWeekSelect, not onMonthSelect.
                ChipSet(numWeeks, MonthOfYearToggle(numWeeks, NumWeekChange(onWeekSelect)))
                ScheduleCalendarDays(weekDays, week.weekday.value, PeriodModeWeekDaysChange(onWeekChange))
            } else if (date?.select == 1) {
                // Days 1 to 31 go into the same seven-column grid, rows of 7, 7, 7, 7 and 3, and
                // taps go straight to onTimeChange with all 31 flags.
                ScheduleCalendarDays((1..31).map { "$it" }, date.day.value, onTimeChange)
                // 倒數天數: the last day of the month, the one before it...
                Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Ten chips labelled -1 to -10, flagged from date.reverse; index 0 is the
                    // month's last day, so in a 30-day month the 30th is index 0 and the 21st is
                    // index 9.
                    ReversionDayChips(chipOptions((1..10).map { "-$it" }, date.reverse.value), onTimeSelect)
                }
            }
        }
        else -> {}
    }
}

/**
 * Rebuilt whenever the flags change, so the chips always show the state's own values.
 */
@Composable
private fun chipOptions(names: List<String>, flags: List<Int>?): MutableList<ChipSate> =
    remember(names, flags) {
        // A null list or an index past its end gives an unchecked chip: flags [0, 1] with twelve
        // month names checks only the second month. The remember keys rebuild the states when
        // names or flags change.
        names.mapIndexed { i, name -> ChipSate(name, mutableStateOf(flags?.getOrNull(i) == 1)) }.toMutableList()
    }

@Composable
private fun ChipSet(options: List<ChipSate>, onOptionChecked: (Int) -> Unit) {
    // The row scrolls sideways, so any number of chips fits its width.
    Row(Modifier.horizontalScroll(rememberScrollState()), horizontalArrangement = Arrangement.spacedBy(4.dp)) {
        // Each chip's selected look reads item.checked, so a handler that changes that
        // MutableState redraws the chip; the click reports only the index.
        options.forEachIndexed { index, item ->
            FilterChip(
                selected = item.checked.value,
                onClick = ChipSetOptionClick(onOptionChecked, index),
                label = { ChipSetOptionLabel(options, index)() },
                leadingIcon = { ChipSetCheckmark(options, index)() }
            )
        }
    }
}

/**
 * Days laid out seven to a row like the month calendar; a tap toggles the day and reports every
 * flag.
 */
@Composable
private fun ScheduleCalendarDays(names: List<String>, flags: List<Int>, onChange: (List<Int>) -> Unit) {
    // Keys are 1-based (position plus 1) while names and flags are 0-based, so every lookup below
    // adds 1; missing flags give false.
    val maps = remember(names, flags) { names.indices.associate { (it + 1) to mutableStateOf(flags.getOrNull(it) == 1) } }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // chunked(7) splits the positions into calendar rows: 7 weekdays make one row, 31 days
        // make five.
        names.indices.chunked(7).forEach { row ->
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
                row.forEach { index ->
                    val checked = maps.getValue(index + 1).value
                    Box(
                        modifier = Modifier.weight(1f).clickable { ScheduleCalendarDayChange(maps, index, onChange)(!checked) },
                        contentAlignment = Alignment.Center
                    ) {
                        // The Canvas comes before the Text in the Box, so the selection circle is
                        // drawn under the label.
                        Canvas(modifier = Modifier.size(30.dp), onDraw = CalendarDateStringSelectedCircle(checked))
                        Text(text = names[index], textAlign = TextAlign.Center, style = button)
                    }
                }
                // Pads a short last row with empty weighted cells so its days keep the column
                // widths of full rows; 31 days leave four spacers.
                repeat(7 - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}
