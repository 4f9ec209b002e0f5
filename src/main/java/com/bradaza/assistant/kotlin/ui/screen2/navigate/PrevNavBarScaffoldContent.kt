/*
 * Builds the Material 3 scaffold for the second screen group. It fills the top bar, bottom bar,
 * snackbar host, floating action button and navigation content from helper classes and tints the
 * background with the theme's light color. Every piece of state comes from the caller, and the
 * shown code only reads or forwards it. Several holders, such as navController, scope,
 * modalBottomSheetState, showPage and the view models, go to more than one slot, so actions in one
 * slot can change what another shows.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.unit.Dp
import androidx.navigation.NavHostController

import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

import android.content.Context

import kotlinx.coroutines.CoroutineScope

/**
 * currentRoute is a plain value fixed at construction, unlike the State holders. The bottom bar
 * and snackbar host see a new route only when a new instance is built with it.
 */
internal class PrevNavBarScaffoldContent(
    private val blur: MutableState<Dp>,
    private val topBarRoute: MutableState<String?>,
    private val cmsName: MutableState<String>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState,
    private val showPage: MutableState<BottomSheet>,
    private val currentRoute: String?,
    private val navController: NavHostController,
    private val snackbarHostState: SnackbarHostState,
    private val cmsInfoVM: CmsInfoViewModel,
    private val cmsSmpVM: CmsSmpListViewModel,
    private val scheduleAccess: State<Boolean>,
    private val context: Context,
    private val scheduleVM: ScheduleViewModel,
    private val showFAB: MutableState<Boolean>,
    private val smpPlayerVM: SmpPlayerVM,
    private val announcementVM: AnnouncementViewModel,
) {
    @Composable
    operator fun invoke() {
        Scaffold(
            modifier = Modifier.blur(
                radius = blur.value
            ),
            topBar = { PrevNavBarTopBar(
                topBarRouteState = topBarRoute,
                cmsNameState = cmsName,
                scope = scope,
                modalBottomSheetState = modalBottomSheetState,
                showPageState = showPage
            )() },
            bottomBar = { PrevNavBarAnimatedVisibility(
                currentRoute = currentRoute,
                navController = navController
            )() },
            snackbarHost = { RouteSnackbarHost(
                snackbarHostState = snackbarHostState,
                currentRoute = currentRoute,
                cmsInfoVM = cmsInfoVM,
                cmsSmpVM = cmsSmpVM,
                scheduleAccess = scheduleAccess,
                scope = scope,
                context = context,
                scheduleVM = scheduleVM
            ) },
            floatingActionButton = { PrevNavBarFab(
                showFAB = showFAB,
                navController = navController
            ) },
            containerColor = light,
            content = { NavContent(
                innerPadding = it,
                navController = navController,
                cmsInfoVM = cmsInfoVM,
                cmsSmpVM = cmsSmpVM,
                smpPlayerVM = smpPlayerVM,
                scheduleVM = scheduleVM,
                announcementVM = announcementVM,
                scope = scope,
                modalBottomSheetState = modalBottomSheetState,
                showPage = showPage
            ) }
        )
    }
}
