/*
 * Renders schedule entries as tappable Compose cards. ScheduleList maps each PeriodState into a
 * ScheduleCard value once per list, then draws each through the ScheduleCard composable. That
 * composable picks one of three layouts: a period card with a time range and type label, a card
 * with the type's text before the description, or an add card with a plus icon. A click calls
 * onClickAdd only for a non-period card with no type and onClickEdit otherwise, and ScheduleList
 * passes the card id to its own callback. TimeRow formats the start and end times.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.contentTypeToScheduleType
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter

@Composable
fun ScheduleList(scheduleList: List<PeriodState>, enable: Boolean, onScheduleCardClick:(Int)->Unit) {
    //Card list
    if (enable) {
        // The context is read here, in composition, because the remember calculation lambda is not
        // composable and scheduleDescription needs it.
        val context = LocalContext.current
        // Keyed on scheduleList, so the mapping reruns only when a different list is passed; the
        // state values inside each entry are read once, when the list is mapped.
        val cards by remember(scheduleList) {
            mutableStateOf(
                scheduleList.map { state ->
                    val from = (state.time.value as PeriodState.TimeState).from.value as Time.From
                    val fromDate = from.datetime
                    val to = (state.time.value as PeriodState.TimeState).to.value as Time.To
                    // A disable flag of 1 drops only the end date: endDate becomes null while
                    // endTime is still built from the stored end datetime.
                    val disable = ((state.time.value as PeriodState.TimeState).to.value as Time.To).disable == 1
                    // The card is active only when status converts to exactly 1; the description
                    // text is built from the item source and content type.
                    ScheduleCard(
                        id = state.id,
                        title = state.name.value,
                        type = contentTypeToScheduleType(state.contentType.value),
                        startDate = LocalDate.of(fromDate.year, fromDate.month, fromDate.dayOfMonth),
                        startTime = LocalTime.of(fromDate.hour, fromDate.minute, fromDate.second),
                        endDate = if (disable) null else { LocalDate.of(to.datetime.year,to.datetime.month, to.datetime.dayOfMonth) },
                        endTime = LocalTime.of(to.datetime.hour, to.datetime.minute, to.datetime.second),
                        description = scheduleDescription(state.itemSrc.value, state.contentType.value, context),
                        active = state.status.value.toInt() == 1
                    )
                }
            )
        }
        // Each card gets its own click lambda, so a tap reports that card's id, not the last one
        // mapped.
        cards.forEach { card ->
            ScheduleCard(
                card = card,
                onClickEdit = { onScheduleCardClick(card.id) }
            )
        }
    }
}

@Composable
fun ScheduleCard(
    modifier: Modifier = Modifier,
    card: ScheduleCard,
    onClickEdit: () -> Unit,
    isPeriod: Boolean = true,
    onClickAdd: () -> Unit = {},
) {
    // With isPeriod left true, every tap goes to onClickEdit; onClickAdd can fire only for
    // non-period cards whose type is null.
    Card(
        onClick = {
            if(!isPeriod && card.type == null) onClickAdd()
            else onClickEdit()
        },
        colors = CardDefaults.cardColors(
            containerColor = white
        )
    ) {
        Box(
            Modifier
                .fillMaxWidth()
                .padding(horizontal = 15.dp, vertical = 6.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // Period cards always use the time and type layout; otherwise a present type selects
            // the emergency layout and a missing type selects the add layout.
            if(isPeriod) {
                CardContent(
                    modifier = modifier,
                    card = card,
                    description = card.description ?: ""
                )
            } else {
                if (card.type != null) {
                    CardDefaultEmergency(
                        modifier = modifier,
                        card = card,
                        description = card.description ?: "",
                    )
                } else {
                    CardAdd(
                        modifier = modifier,
                        card = card,
                    )
                }
            }
        }
    }
}

@Composable
private fun BoxScope.CardContent(
    modifier: Modifier,
    card: ScheduleCard,
    description: String = ""
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        TimeRow(start = card.startTime, end = card.endTime)
        Text(
            card.title,
            style = header2
        )
        Text(
            description,
            style = paragraph
        )
    }
    // Drawn as a sibling of the Column so the BoxScope receiver can pin it to the top-right
    // corner; a null type shows an empty label.
    Text(
        card.type?.name ?: "",
        modifier = Modifier.align(Alignment.TopEnd),
        style = paragraph
    )
}

@Composable
private fun BoxScope.CardAdd(
    modifier: Modifier,
    card: ScheduleCard,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            card.title,
            style = header2
        )
        ContainerCard(
            Modifier.fillMaxWidth(),
            color = light
        ) {
            Icon(
                Icons.Default.Add,
                tint = white,
                contentDescription = null,
                modifier = Modifier.padding(10.dp)
            )
        }
    }
}

@Composable
private fun BoxScope.CardDefaultEmergency(
    modifier: Modifier,
    card: ScheduleCard,
    description: String = ""
) {
    // stringResource is allowed here because the builder runs inline during composition. With a
    // type text of "Fire" and description "Hall" the result reads "Fire - Hall"; with no type or
    // no string resource only "Hall" appears, without the separator.
    val annotatedString = buildAnnotatedString {
        val normal = SpanStyle(fontWeight = FontWeight.Normal)
        card.type?.stringRes?.let { res ->
            withStyle(normal) {
                append(stringResource(res) + " - ")
            }
        }
        withStyle(paragraph.toSpanStyle()) {
            append(description)
        }
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(6.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Text(
            card.title,
            style = header2
        )
        Text(
            annotatedString,
            style = paragraph
        )
    }
}

@Composable
fun TimeRow(
    start: LocalTime? = null,
    end: LocalTime? = null,
) {
    // Times show in 24-hour form with seconds, for example 14:05:00.
    val formatter = DateTimeFormatter.ofPattern("HH:mm:ss")
    Row(
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // Both null gives an empty line; a missing side becomes an empty string, so start 09:00
        // and no end reads "09:00:00 - ".
        Text(
            if(start == null && end == null) ""
            else (start?.format(formatter) ?: "") + " - " + (end?.format(formatter) ?: ""),
            style = body2)
    }
}
