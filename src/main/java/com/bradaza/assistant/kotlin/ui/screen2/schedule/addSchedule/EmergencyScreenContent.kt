/*
 * Builds the body of a schedule sheet as a lambda that takes outer padding, so the caller decides
 * where it is placed. The sheet type picks which flag checkbox appears, and the same sheet type
 * sets the add mode for ScheduleContent. The caller owns the flags as MutableState holders, stored
 * as 1 for checked and 0 otherwise. The playlist type state, coroutine scope and bottom sheet
 * state are passed together into each of the four file callbacks.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.TextCheckBox
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import kotlinx.coroutines.CoroutineScope

/**
 * This function emits no UI itself; it returns the lambda, and nothing composes until the caller
 * invokes it with padding values.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun EmergencyScreenContent(
    sheetType: SheepType,
    status: MutableState<Int>,
    raise: MutableState<Int>,
    contentVm: MutableState<ContentScheduleViewModel>,
    playListType: MutableState<PlayListType>,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
): @Composable (PaddingValues) -> Unit = {
    LazyColumn(
        modifier = Modifier
            .padding(it)
            .fillMaxSize()
            .background(light)
            .padding(horizontal = 15.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        item {
            // Any other sheet type shows no checkbox, but ScheduleContent below still appears.
            when (sheetType) {
                // Reading status.value here makes the checkbox follow the caller's state; a tick
                // writes 1 and an untick writes 0.
                SheepType.AddEmergency, SheepType.EditEmergency -> {
                    TextCheckBox(
                        text = stringResource(id = R.string.sch_emergency_enable),
                        isCheck = status.value == 1
                    ) { status.value = if (it) 1 else 0 }
                }
                SheepType.AddDefault, SheepType.EditDefault -> {
                    TextCheckBox(
                        text = stringResource(id = R.string.sch_high_priority),
                        isCheck = raise.value == 1
                    ) { raise.value = if (it) 1 else 0 }
                }
                else -> {}
            }

            // addMode is true only for the two Add types; the Edit types pass false.
            ScheduleContent(
                addMode = sheetType == SheepType.AddEmergency || sheetType == SheepType.AddDefault,
                contentVM = contentVm.value,
                onVideoFileClick = VideoTypeSelected(playListType, scope, modalBottomSheetState),
                onImageFileClick = ImageTypeSelected(playListType, scope, modalBottomSheetState),
                onPlayListClick = PlayListTypeSelected(playListType, scope, modalBottomSheetState),
                showHtmlPage = HtmlCodeTypeSelected(playListType, scope, modalBottomSheetState)
            )

            Spacer(modifier = Modifier.height(6.dp))
        }
    }
}
