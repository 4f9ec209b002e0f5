/*
 * Draws a month calendar with a header row and a six-week day grid, and sends every date the user
 * picks to the caller through one callback. The caller owns the shown date: the Today button, the
 * previous and next month buttons and each day cell only call onDateSelected, so nothing moves
 * until the caller passes a new date back in. The grid comes from monthText as 42 dates and is
 * split into rows of seven. Each row sits under weekday labels that also begin on Sunday. Event
 * counts arrive as a list indexed by day of month minus one and show as up to three coloured dots
 * per day.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Card
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.green
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.lightBlue
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import com.bradaza.assistant.kotlin.ui.theme.red
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.ui.theme.yellow

import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Locale

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun Calendar(
    date: LocalDate = LocalDate.now(),
    onDateSelected: (LocalDate) -> Unit,
    calendarEvents: List<Int>,
    accessible: Boolean
) {
    Column(modifier = Modifier.padding(horizontal = 15.dp)){
        Row(horizontalArrangement = Arrangement.spacedBy(10.dp), verticalAlignment = Alignment.CenterVertically){
            YearMonth(date = date)
            Spacer(Modifier.weight(1f))
            CayinIconButton(onClick = { onDateSelected(LocalDate.now()) }, enabled = accessible, content = { Text(text = stringResource(R.string.today), style = button) })
            // minusMonths and plusMonths clamp the day to the target month's length, so 31 March
            // steps back to 28 or 29 February, not into March.
            Card(onClick = { onDateSelected(date.minusMonths(1))}, modifier = Modifier.size(30.dp), elevation = 0.dp, enabled = accessible) {
                Image(painterResource(R.drawable.chevron_left), null)
            }
            Card(onClick = { onDateSelected(date.plusMonths(1))}, modifier = Modifier.size(30.dp), enabled = accessible, elevation = 0.dp){
                Image(painterResource(R.drawable.chevron_right), null)
            }
        }
        Spacer(modifier = Modifier.size(14.dp))
        CalendarGrid(date = date, events = calendarEvents, onDateSelected = onDateSelected, enabled = accessible)
    }
}

@Composable
fun YearMonth(date: LocalDate = LocalDate.now()){
    // The "MMMM" pattern gives the full month name in the device locale, for example "January" in
    // English.
    val formatter = DateTimeFormatter.ofPattern("MMMM", Locale.getDefault())
    Column(verticalArrangement = Arrangement.spacedBy(2.dp)){
        Text(text = date.year.toString(), color = lightGray, style = caption)
        Text(text = date.format(formatter), style = header2)
    }
}

@Composable
fun CalendarGrid(date: LocalDate = LocalDate.now(),
                    events: List<Int> = emptyList(),
                    onDateSelected: (LocalDate) -> Unit,
                    enabled: Boolean) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)){
       WeekString()
        CalendarDay(selectedDay = date, events = events, onDateSelected = onDateSelected, enabled = enabled)
    }
}

@Composable
fun WeekString(){
    // dayOfWeek.value runs from 1 for Monday to 7 for Sunday, so subtracting it always lands on a
    // Sunday. On a Sunday it goes back a full week, which still gives Sunday as the first label.
    val dayOfWeek = LocalDate.now().dayOfWeek.value
    val dateThisWeekSunday = LocalDate.now().minusDays(dayOfWeek.toLong())
    val weekString = mutableListOf<String>()
    for(i in 0..6){
        var weekOfString = dateThisWeekSunday.plusDays(i.toLong()).dayOfWeek.getDisplayName(
            TextStyle.SHORT,
            Locale.getDefault())
        // For Chinese, only the last character of the short day name is shown
        if(Locale.getDefault().language == Locale.TAIWAN.language){ weekOfString = weekOfString.last().toString() }
        weekString.add(weekOfString)
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top){
        for (s in weekString){
            Text(modifier = Modifier.weight(1f), text = s, color = blue, textAlign = TextAlign.Center, style = caption)
        }
    }
}

@Composable
fun CalendarDay(selectedDay: LocalDate,
                events: List<Int>,
                onDateSelected: (LocalDate) -> Unit,
                enabled: Boolean){
    // monthText always returns 42 dates, so the chunked(7) below yields exactly six rows.
    val days = mutableListOf<LocalDate>().apply { addAll(monthText(selectedDay)) }
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)){
        for (sixDay in days.chunked(7)){
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top){
                for (day in sixDay) {
                    // Counts are looked up only for days in the selected month. Leading and
                    // trailing days from nearby months get 0, as does any day past the end of the
                    // list; day 5 reads events[4].
                    val eventAmount = if(selectedDay.monthValue == day.monthValue) events.getOrNull(day.dayOfMonth - 1) ?: 0 else 0
                    CayinIconButton(onClick = { onDateSelected(day) }, modifier = Modifier.weight(1f), enabled = enabled) {
                        Column(horizontalAlignment = Alignment.CenterHorizontally){
                            DayText(day = day, selectedDay = selectedDay)
                            EventDot(eventAmount = eventAmount)
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun DayText(day: LocalDate, selectedDay: LocalDate){
    Box(contentAlignment = Alignment.Center){
        Canvas(modifier = Modifier.size(30.dp), onDraw = {
            if(day.isEqual(LocalDate.now())){drawCircle(color = blue)}
            else if(day.isEqual(selectedDay)){daySelectedCircle()}
        })
        Text(
            text = day.dayOfMonth.toString(),
            color = if(day.isEqual(LocalDate.now())){ white }
            else if(selectedDay.monthValue == day.monthValue){ black } else { blueGrey },
            textAlign = TextAlign.Center,
            style = button
        )
    }
}

fun DrawScope.daySelectedCircle(){
    // The fill radius stops one pixel inside the canvas edge. The 2-pixel stroke below is centred
    // on radius minus 2, so its outer edge meets the fill's rim. The centre uses minDimension on
    // both axes, which is centred on the square 30dp canvas used by DayText.
    drawCircle(
        color = lightBlue,
        radius = (size.minDimension / 2) - 2.0f / 2,
        center = Offset(x = size.minDimension / 2, y = size.minDimension / 2)
    )
    drawCircle(
        color = blue,
        radius = (size.minDimension / 2) - 2.0f,
        center = Offset(x = size.minDimension / 2, y = size.minDimension / 2),
        style = Stroke(
            width = 2.0f, cap = StrokeCap.Round
        )
    )
}

@Composable
fun EventDot(eventAmount: Int){
    // The fixed 6dp height keeps rows level whether a day has no dots or several.
    Row(modifier = Modifier.height(6.dp), horizontalArrangement = Arrangement.spacedBy(2.dp), verticalAlignment = Alignment.Bottom){
        when (eventAmount){
            0 -> { /* Display nothing */ }
            1 -> { Dot(color = red) }
            2 -> { Dot(color = red); Dot(color = yellow) }
            3 -> { Dot(color = red); Dot(color = yellow); Dot(color = green) }
            else -> { Dot(color = red); Dot(color = yellow); Dot(color = green); Image(painterResource(R.drawable.sche_more), null) }
        }
    }
}

@Composable
fun Dot(color: Color){
    // Without an explicit radius or centre, drawCircle fills the whole 4dp square.
    Canvas(modifier = Modifier.size(4.dp), onDraw = {
        drawCircle(color = color)
    })
}

// Six weeks of dates, starting from the Sunday before the first day of the month
fun monthText(selectedDay: LocalDate): List<LocalDate> {
    val dateList = mutableListOf<LocalDate>()
    val firstDayOfMonth = selectedDay.withDayOfMonth(1)
    // If the 1st is a Wednesday (value 3), the grid starts three days earlier. If the 1st is a
    // Sunday (value 7), it starts a full week earlier, so the first row is all previous-month
    // days.
    val firstSundayOfMonth = firstDayOfMonth.minusDays(firstDayOfMonth.dayOfWeek.value.toLong())
    // Forty-two days (0..41) always cover the month, since a 31-day month starting on Saturday
    // needs six rows.
    for (i in 0..41) {
        val date = firstSundayOfMonth.plusDays(i.toLong())
        dateList.add(date)
    }
    return dateList.toList()
}
