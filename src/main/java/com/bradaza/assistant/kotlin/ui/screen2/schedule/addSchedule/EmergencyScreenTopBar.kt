/*
 * Builds the centered top bar for adding or editing a default or emergency schedule: the title
 * comes from the sheet type, the back icon calls back, and the action slot holds one save button
 * chosen by sheet type. Each button's click handler comes from a Save…Action function. It gets the
 * action view model, the current default schedule and shared MutableState values (isLoading,
 * contentVM, and raise or status) that it can update. While isLoading is true a loading composable
 * replaces the button, so this bar offers no second save until the first one ends.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

/**
 * Top bar of the default and emergency screens: the title of the sheet type, back, and the button
 * that PUTs the Default or Emergency body (a spinner while it runs).
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun EmergencyScreenTopBar(
    sheetType: SheepType,
    back: () -> Unit,
    actionVM: ActionScheduleViewModel,
    defaultResp: ScheduleResp.Data.Schedule.Default?,
    isLoading: MutableState<Boolean>,
    contentVM: MutableState<ContentScheduleViewModel>,
    raise: MutableState<Int>,
    status: MutableState<Int>
) {
    // DefaultEmergencyScreenComposables supplies the prebuilt composable lambdas used below: the
    // back icon, the loading indicator and the four button labels.
    val lambdas = DefaultEmergencyScreenComposables
    CenterAlignedTopAppBar(
        title = { SheetTypeTitle(sheetType)() },
        navigationIcon = { IconButton(onClick = back, content = lambdas.lambda_2) },
        actions = {
            if (isLoading.value) {
                // isLoading is the same MutableState handed to the save handlers, so reading
                // .value here recomposes the bar when a handler changes it.
                lambdas.lambda_1()
            } else when (sheetType) {
                // Add and Edit use different handlers (Action1 versus Action2) with the same
                // arguments; default handlers receive raise and emergency handlers receive status.
                SheepType.AddDefault -> TextButton(
                    onClick = SaveDefaultAction1(actionVM, defaultResp, isLoading, contentVM, raise),
                    content = lambdas.lambda_3
                )
                SheepType.AddEmergency -> TextButton(
                    onClick = SaveEmergencyAction1(actionVM, defaultResp, isLoading, status, contentVM),
                    content = lambdas.lambda_4
                )
                SheepType.EditDefault -> TextButton(
                    onClick = SaveDefaultAction2(actionVM, defaultResp, isLoading, contentVM, raise),
                    content = lambdas.lambda_5
                )
                SheepType.EditEmergency -> TextButton(
                    onClick = SaveEmergencyAction2(actionVM, defaultResp, isLoading, status, contentVM),
                    content = lambdas.lambda_6
                )
            }
        },
        colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = light,
            scrolledContainerColor = light
        )
    )
}
