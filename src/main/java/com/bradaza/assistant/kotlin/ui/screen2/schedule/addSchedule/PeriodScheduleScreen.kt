/*
 * Builds the screen for adding or editing a period schedule, with a bottom sheet that shows an
 * editor for the selected resource type over a scaffold of top bar and padded content. The top bar
 * and content get the same remembered state holders for dates, month, week, day and the content
 * view model, so edits made in one are seen by the other. ActionScheduleViewModel's loading flow
 * shows a blocking dialog, and its success and failure LiveData show a toast; success also calls
 * back. The helpers at the end build WeekState and DateState values, each list paired with a 1 or
 * 0 enabled flag.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import android.util.Log
import android.widget.Toast

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetCorner
import com.bradaza.assistant.kotlin.ui.component.CayinTextField
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.EditPlayListScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlCode
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.EditImageScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EditVideoScreen
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import java.time.LocalDateTime

import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@ExperimentalAnimationApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@Composable
fun PeriodScheduleScreen(
    back: () -> Unit,
    group: String,
    playback: Int,
    schedule: PeriodState = PeriodState(),
    mode: PeriodSchMode = PeriodSchMode.Add
) {
    // Kept from the first composition: a recomposition would otherwise build a new default
    // PeriodState and drop what was entered.
    val schedule = remember { schedule }
    // Used for the content view model and the result toasts.
    val context = LocalContext.current
    // Shared by the back element and every sheet hide callback, so sheet animations run in this
    // screen's scope.
    val coroutineScope = rememberCoroutineScope()

    // The sheet starts hidden and only holds the resource editors.
    val modalBottomSheetState =
        rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden)

    // Held in state so DefaultBackHandler and each editor get the same element, built from the
    // sheet state and a lambda that logs and then calls back.
    val backNavElement = remember {
        mutableStateOf(
            BackNavElement.default(
                modalBackNavElement(modalBottomSheetState, coroutineScope),
                {
                    Log.d("BACK", "PeriodScheduleScreen: back")
                    back()
                }
            )
        )
    }

    DefaultBackHandler(backNavElement.value)

    // Created once; the edit flag is true only in Edit mode, and the content type and item source
    // are read from the schedule at first composition only.
    val contentVM = remember {
        mutableStateOf(
            ContentScheduleViewModel(
                context,
                mode == PeriodSchMode.Edit,
                playback,
                group,
                schedule.contentType.value,
                schedule.itemSrc.value
            )
        )
    }

    // Remembered so the loading flag and the result observers stay on one view model across
    // recompositions.
    val actionVM = remember { ActionScheduleViewModel(playback, group) }

    // While true, the dialog below covers the screen.
    val loading by actionVM.loading.collectAsState()

    // Read on every recomposition, but only the remember blocks keyed on the fixed schedule use
    // them, so only the first values count.
    val start = schedule.time.value.from.value.datetime
    val end = schedule.time.value.to.value.datetime

    val month = remember {
        mutableStateOf(schedule.time.value.month.value)
    }

    val week = remember {
        mutableStateOf(
            schedule.time.value.week.value
        )
    }
    val day = remember {
        mutableStateOf(
            schedule.time.value.date.value
        )
    }
    // Rebuilt from its fields, which drops anything finer than seconds: a start of 10:30:15.5
    // becomes 10:30:15.
    val startDate = remember(schedule) {
        mutableStateOf<LocalDateTime>(
            LocalDateTime.of(
                start.year,
                start.month,
                start.dayOfMonth,
                start.hour,
                start.minute,
                start.second
            )
        )
    }
    // Same as startDate.
    val endDate = remember(schedule) {
        mutableStateOf<LocalDateTime>(
            LocalDateTime.of(
                end.year,
                end.month,
                end.dayOfMonth,
                end.hour,
                end.minute,
                end.second
            )
        )
    }
    // True only when the end's disable field is 0; a stored disable of 1 gives false.
    val endDateClick = remember(schedule) {
        mutableStateOf(schedule.time.value.to.value.disable == 0)
    }
    // Image until setPlayListType picks another type for the sheet.
    val playListType = remember {
        mutableStateOf(PlayListType.Image)
    }
    // Set elsewhere to open the delete confirmation below.
    val openDialog = remember { mutableStateOf(false) }

    ButtonSheetCorner(
        {
            // sheet content depends on the selected resource type
            when (playListType.value) {
                // Each editor gets its own hide callback, the shared back element and the same
                // content view model, so edits from any sheet land in one place.
                PlayListType.Image -> EditImageScreen(
                    HidePageSheet1(coroutineScope, modalBottomSheetState),
                    backNavElement.value,
                    contentVM.value
                )
                PlayListType.Video -> EditVideoScreen(
                    HidePageSheet2(coroutineScope, modalBottomSheetState),
                    backNavElement.value,
                    contentVM.value
                )
                PlayListType.PlayList -> EditPlayListScreen(
                    HidePageSheet3(coroutineScope, modalBottomSheetState),
                    backNavElement.value,
                    contentVM.value
                )
                // HTML code is only shown, from the view model's stored code, and only needs a
                // close callback.
                PlayListType.HtmlCode -> HtmlCode(
                    contentVM.value.getHtmlCode(),
                    HidePageSheet4(coroutineScope, modalBottomSheetState)
                )
                else -> {}
            }
        },
        modalBottomSheetState
    ) {
        // Keys the effect below, so the observers move to a new owner if it changes.
        val lifecycleOwner = LocalLifecycleOwner.current

        if (loading) {
            // The dialog is left only when loading turns false; a dismiss request goes to
            // NoOpAction.
            Dialog(onDismissRequest = NoOpAction) {
                PeriodScheduleScreenComposables.lambda_1()
            }
        }

        DisposableEffect(lifecycleOwner) {
            // The let block runs only when getContentIfNotHandled returns a non-null message.
            actionVM.actionSuccess.observe(lifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                    // After a successful action the toast is shown and the screen is left; a
                    // failure only shows the toast and keeps the screen open.
                    back()
                }
            }

            actionVM.actionFail.observe(lifecycleOwner) { event ->
                event.getContentIfNotHandled()?.let {
                    Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
                }
            }
            // Removes the owner's observers on both LiveData, so a re-run for a new owner does not
            // leave the old callbacks attached.
            onDispose {
                actionVM.actionSuccess.removeObservers(lifecycleOwner)
                actionVM.actionFail.removeObservers(lifecycleOwner)
            }
        }

        // Deleting asks for confirmation first; the delete request only runs from the confirm
        // button.
        if (openDialog.value)
            // Dismissing or pressing the dismiss button only closes the dialog; the confirm button
            // gets the action view model and schedule.
            AlertDialog(
                onDismissRequest = CloseDialogAction(openDialog),
                confirmButton = { DeleteScheduleButton(actionVM, schedule, openDialog)() },
                dismissButton = { CloseDialogButton(openDialog)() },
                title = PeriodScheduleScreenComposables.lambda_4
            )

        // PeriodScheduleTopBar and PeriodScheduleScreenPaddedContent return lambdas, which are
        // called at once, the second with the scaffold padding.
        Scaffold(
            topBar = { PeriodScheduleTopBar(
                back = back,
                schedule = schedule,
                mode = mode,
                actionVM = actionVM,
                contentVM = contentVM,
                start = startDate,
                end = endDate,
                endDateClick = endDateClick,
                month = month,
                week = week,
                day = day
            )() }
        ) { padding ->
            PeriodScheduleScreenPaddedContent(
                schedule = schedule,
                mode = mode,
                startState = startDate,
                endState = endDate,
                endDateClickState = endDateClick,
                weekState = week,
                dayState = day,
                monthState = month,
                openDialogState = openDialog,
                contentVMState = contentVM,
                playListTypeState = playListType,
                scope = coroutineScope,
                modalBottomSheetState = modalBottomSheetState
            )(padding)
        }
    }
}

/**
 * Sets the resource type whose editor the bottom sheet shows.
 */
fun setPlayListType(playListType: MutableState<PlayListType>, type: PlayListType) {
    // A new value recomposes the sheet content to the editor for that type.
    playListType.value = type
}

@Composable
fun ScheduleName(name: String, onNameChange: (String) -> Unit, enabled: Boolean = true) {
    // Title and field sit in the caller's layout; this function adds no container of its own.
    TextFieldTitle(stringResource(R.string.sch_name))

    // Input is cut to 16 characters before it is passed on: typing 20 characters keeps the first
    // 16.
    val maxStrLength = 16
    CayinTextField(
        value = name,
        enabled = enabled,
        onValueChange = { onNameChange(it.take(maxStrLength)) },
        isError = name.isEmpty()
    )
}

@Composable
fun TextFieldTitle(text: String) {
    // Fixed padding and 30dp height keep every field title aligned the same way.
    Text(
        text = text,
        modifier = Modifier
            .padding(start = 17.dp, top = 20.dp, bottom = 4.dp)
            .height(30.dp),
        style = header2
    )
}

/**
 * Returns an enabled DateState with the new reverse list, keeping the current day list or, when
 * there is none, 31 entries with only the first set to 1.
 */
fun updateReverse(
    day: PeriodState.TimeState.DateState?,
    initReverse: List<Int>
): PeriodState.TimeState.DateState {
    return initDay(day?.day?.value ?: (listOf(1) + List(30) { 0 }), initReverse, true)
}

/**
 * Returns an enabled DateState with the new day list, keeping the current reverse list or ten
 * zeros.
 */
fun updateDay(
    day: PeriodState.TimeState.DateState?,
    initDay: List<Int>
): PeriodState.TimeState.DateState {
    return initDay(initDay, day?.reverse?.value ?: List(10) { 0 }, true)
}

/**
 * True enables week selection and disables the day list; false does the opposite. Both branches
 * reset the lists to their defaults, so earlier selections are lost.
 */
fun onWeekClick(
    it: Boolean,
    onWeekChange: (PeriodState.TimeState.WeekState) -> Unit,
    onDayChange: (PeriodState.TimeState.DateState) -> Unit
) {
    // initDay() is disabled by default, so only week stays on here.
    if (it) {
        onWeekChange(initWeek())
        onDayChange(initDay())
    } else {
        onWeekChange(initWeek(enabled = false))
        onDayChange(initDay(enabled = true))
    }
}

/**
 * Returns an enabled WeekState with the new week-number list, keeping the current weekday list or
 * seven entries with only the first set to 1.
 */
fun updateNumWeek(
    week: PeriodState.TimeState.WeekState?,
    initNumWeek: List<Int>
): PeriodState.TimeState.WeekState {
    return initWeek(initNumWeek, week?.weekday?.value ?: (listOf(1) + List(6) { 0 }), true)
}

/**
 * Returns an enabled WeekState with the new weekday list, keeping the current week-number list or
 * six entries with only the first set to 1.
 */
fun updateWeekDay(
    week: PeriodState.TimeState.WeekState?,
    initWeek: List<Int>
): PeriodState.TimeState.WeekState {
    return initWeek(week?.numWeek?.value ?: (listOf(1) + List(5) { 0 }), initWeek, true)
}

/**
 * Disabled unless asked; the default day list has 31 entries with only the first set, and the
 * reverse list has ten zeros.
 */
fun initDay(
    initDay: List<Int> = listOf(1) + List(30) { 0 },
    initReverse: List<Int> = List(10) { 0 },
    enabled: Boolean = false
): PeriodState.TimeState.DateState {
    // The Boolean is stored as 1 for enabled and 0 for disabled.
    return PeriodState.TimeState.DateState(
        if (enabled) 1 else 0,
        mutableStateOf(initDay),
        mutableStateOf(initReverse)
    )
}

/**
 * Unlike initDay, enabled by default; the defaults are six week numbers and seven weekdays, each
 * with only the first set to 1.
 */
fun initWeek(
    initNumWeek: List<Int> = listOf(1) + List(5) { 0 },
    initWeek: List<Int> = listOf(1) + List(6) { 0 },
    enabled: Boolean = true
): PeriodState.TimeState.WeekState {
    return PeriodState.TimeState.WeekState(
        if (enabled) 1 else 0,
        mutableStateOf(initNumWeek),
        mutableStateOf(initWeek)
    )
}
