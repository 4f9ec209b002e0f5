/*
 * Composable screen for adding or editing a default or emergency schedule entry, with a modal
 * bottom sheet for editing its content. Initial status, raise, content type and item list come
 * from whichever response matches the sheet type; otherwise they fall back to zero, program and an
 * empty list. The sheet shows one content editor, chosen by playListType, and all editors share
 * one content view model. The Scaffold body receives the loading flag and the shared state
 * holders, and the action view model reports results through two LiveData events. showPage and
 * hidePage run the sheet's suspending animations in a caller-supplied scope.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.window.Dialog
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.EditPlayListScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlCode
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.EditImageScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EditVideoScreen
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ActionScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

/**
 * Builds the screen once per entry into composition. The remember blocks have no keys, so later
 * changes to sheetType, playback, group or either response do not reseed the state or rebuild the
 * view models.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun DefaultEmergencyScreen(
    back: () -> Unit,
    sheetType: SheepType,
    playback: Int,
    group: String,
    defaultResp: ScheduleResp.Data.Schedule.Default? = null,
    emergencyResp: ScheduleResp.Data.Schedule.Emergency? = null,
) {
    val context = LocalContext.current
    // Status is read from emergencyResp only for EditEmergency. Every other sheet type starts at
    // 0, and so does EditEmergency when its response is null.
    val status = remember {
        mutableStateOf(
            when (sheetType) {
                SheepType.EditEmergency -> {
                    if (emergencyResp != null)
                        emergencyResp.status
                    else 0
                }

                else -> {
                    0
                }
            }
        )
    }
    // Mirrors status, but raise is seeded only from defaultResp and only for EditDefault.
    val raise = remember {
        mutableStateOf(
            when (sheetType) {
                SheepType.EditDefault -> {
                    if (defaultResp != null)
                        defaultResp.raise
                    else 0
                }

                else -> {
                    0
                }
            }
        )
    }
    // isEdit is true for both edit types, even when the matching response is null. For example,
    // EditEmergency with emergencyResp null yields isEdit true, ContentType.program and an empty
    // item list.
    val contentVM = remember {
        mutableStateOf(
            ContentScheduleViewModel(
                context = context,
                isEdit = sheetType == SheepType.EditDefault || sheetType == SheepType.EditEmergency,
                playback = playback,
                group = group,
                initContentType = when (sheetType) {
                    SheepType.EditDefault -> {
                        defaultResp?.content_type ?: ContentType.program
                    }

                    SheepType.EditEmergency -> {
                        emergencyResp?.content_type ?: ContentType.program
                    }

                    else -> {
                        ContentType.program
                    }
                },
                initItemSrc = when (sheetType) {
                    SheepType.EditDefault -> {
                        defaultResp?.item_src ?: emptyList()
                    }

                    SheepType.EditEmergency -> {
                        emergencyResp?.item_src ?: emptyList()
                    }

                    else -> {
                        emptyList()
                    }
                },
            )
        )
    }
    // Plain remember, so the view model keeps the playback and group from the first composition.
    val actionVM = remember { ActionScheduleViewModel(playback, group) }
    val modalBottomSheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val coroutineScope = rememberCoroutineScope()
    // Pairs a back element built from the sheet state and scope with a fallback lambda that logs
    // and leaves the screen. The same element is handed to DefaultBackHandler and to the image,
    // video and playlist editors.
    val backNavElement = remember {
        mutableStateOf(
            BackNavElement.default(
                modalBackNavElement(modalBottomSheetState, coroutineScope),
                {
                    Log.d("BACK", "CmsInfo: back")
                    back()
                }
            )
        )
    }

    DefaultBackHandler(
        backNavElement.value
    )

    // Starts at Image, so the image editor is composed inside the hidden sheet until playListType
    // changes. EmergencyScreenContent receives this holder along with the sheet state.
    val playListType = remember {
        mutableStateOf(PlayListType.Image)
    }
    ModalBottomSheetLayout(
        sheetContent = {
            when (playListType.value) {
                PlayListType.Image -> {
                    EditImageScreen(
                        HidePageAction1(coroutineScope, modalBottomSheetState),
                        backNavElement.value,
                        contentVM.value
                    )
                }

                PlayListType.Video -> {
                    EditVideoScreen(
                        HidePageAction2(coroutineScope, modalBottomSheetState),
                        backNavElement.value,
                        contentVM.value
                    )
                }

                PlayListType.PlayList -> {
                    EditPlayListScreen(
                        HidePageAction3(coroutineScope, modalBottomSheetState),
                        backNavElement.value,
                        contentVM.value
                    )
                }

                // The HTML text is read from the content view model each time this branch
                // recomposes.
                PlayListType.HtmlCode -> {
                    HtmlCode(
                        contentVM.value.getHtmlCode(),
                        HidePageAction4(coroutineScope, modalBottomSheetState)
                    )
                }

                else -> {

                }
            }
        },
        sheetState = modalBottomSheetState,
        sheetBackgroundColor = light
    ) {
        val owner = LocalLifecycleOwner.current
        val isLoading = remember { mutableStateOf(false) }
        // onDismissRequest does nothing, so back presses and outside taps cannot close the
        // spinner. It stays until one of the observers below resets isLoading. The top bar
        // receives the same holder.
        if (isLoading.value) {
            Dialog(onDismissRequest = {}) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .background(
                            Color.Transparent,
                            shape = MaterialTheme.shapes.medium
                        ),
                    color = blue
                )
            }
        }
        // Keyed on the lifecycle owner, so the observers are registered once per owner. When the
        // effect is disposed, they are removed before any re-registration, which keeps duplicate
        // toasts from piling up.
        DisposableEffect(owner) {
            actionVM.apply {
                actionSuccess.observe(owner) {
                    // Only events for which getContentIfNotHandled returns a message lead to a
                    // toast; a null result is ignored.
                    it.getContentIfNotHandled()?.let { message ->
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                        // Loading is cleared before back() is called, so the spinner is hidden
                        // when leaving the screen.
                        isLoading.value = false
                        back()
                    }
                }
                actionFail.observe(owner) {
                    it.getContentIfNotHandled()?.let { message ->
                        isLoading.value = false
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                    }
                }
            }
            // removeObservers(owner) drops every observer tied to that owner on these two
            // LiveData, not only the ones added above.
            onDispose {
                actionVM.actionSuccess.removeObservers(owner)
                actionVM.actionFail.removeObservers(owner)
            }
        }
        Scaffold(
            topBar = {
                EmergencyScreenTopBar(
                    sheetType,
                    back,
                    actionVM,
                    defaultResp,
                    isLoading,
                    contentVM,
                    raise,
                    status
                )
            },
            content = EmergencyScreenContent(
                sheetType,
                status,
                raise,
                contentVM,
                playListType,
                coroutineScope,
                modalBottomSheetState
            )
        )
    }
}

/**
 * `show` suspends, so it runs in the composable's scope. The scope is cancelled when the
 * screen leaves composition, which stops any running animation.
 */
fun showPage(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    // Returns as soon as the coroutine is launched, before the sheet finishes opening.
    coroutineScope.launch {
        modalBottomSheetState.show()
    }
}

/**
 * Counterpart of showPage; it also returns before the sheet has finished hiding.
 */
fun hidePage(
    coroutineScope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState
) {
    coroutineScope.launch {
        modalBottomSheetState.hide()
    }
}
