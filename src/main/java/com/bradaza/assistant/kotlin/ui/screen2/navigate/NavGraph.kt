/*
 * Builds an animated Compose navigation graph that starts at "CmsInfo" and maps route strings to
 * screens. The caller passes in one NavHostController and the view models, and every destination
 * shares them. Screen callbacks are wired to small action objects built from that controller. The
 * top-level pages set the status-bar color through setSystemColor each time they compose.
 * navigateTo2 builds a route with an optional argument and navigates to it, and
 * navigationScreenBack pops one entry.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.widget.Toast
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen.SmpDetailScreen
import com.bradaza.assistant.kotlin.ui.screen.WebPage
import com.bradaza.assistant.kotlin.ui.screen2.cms.CmsScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.ScheduleScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.DefaultEmergencyScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.SheepType
import com.bradaza.assistant.kotlin.ui.screen2.smp.SmpScreen
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import com.google.accompanist.navigation.animation.AnimatedNavHost
import com.google.accompanist.navigation.animation.composable
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun NavigationScreen(
    modifier: Modifier = Modifier,
    navController: NavHostController,
    cmsViewModel: CmsInfoViewModel,
    cmsSmpListViewModel: CmsSmpListViewModel,
    smpPlayerVM: SmpPlayerVM,
    scheduleVM: ScheduleViewModel,
    announcementVM: AnnouncementViewModel,
    onButtonSheetClick: (BottomSheet) -> Unit,
) {
    // Read once here, then used for the toast below and handed to the schedule screen factories,
    // which cannot read LocalContext themselves.
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()

    AnimatedNavHost(
        navController = navController,
        startDestination = "CmsInfo"
    ) {
        composable("CmsInfo") {
            setSystemColor(systemUiController, Page2.CmsInfo)
            CmsScreen(
                modifier = modifier,
                showPatches = remember(onButtonSheetClick) {
                    { onButtonSheetClick(BottomSheet.PatchList) }
                },
                model = cmsViewModel
            )
        }
        composable("SmpManagement") {
            setSystemColor(systemUiController, Page2.SmpManagement)
            SmpScreen(
                modifier = modifier,
                cmsSmpListVM = cmsSmpListViewModel,
                onSmpClick = NavSmpOnSelect(navController),
            )
        }
        // The mac path segment is read from the back stack entry's arguments; if it is absent,
        // null is passed through to SmpDetailScreen. This route never calls setSystemColor, so the
        // previous page's status-bar color stays.
        composable("SmpDetail/{mac}") {
            SmpDetailScreen(smpPlayerVM, NavSmpDetailBack(navController), it.arguments?.getString("mac"))
        }
        composable("Schedule") {
            setSystemColor(systemUiController, Page2.Schedule)
            ScheduleScreen(
                modifier = modifier,
                scheduleVM = scheduleVM,
                onPeriodEdit = NavScheduleEditPeriod(navController),
                onEmergencyAdd = NavAddEmergency(navController),
                onEmergencyEdit = NavEditEmergency(navController),
                onDefaultAdd = NavAddDefault(navController),
                onDefaultEdit = NavEditDefault(navController),
            )
        }
        composable("AddDefaultSchedule") {
            // The group name is required to open the add-default sheet, so it is checked before
            // the screen is shown.
            val groupName = scheduleVM.getGroupName()
            if (groupName != null) {
                DefaultEmergencyScreen(
                    back = NavDefaultEmergencyDone(scheduleVM, navController),
                    sheetType = SheepType.AddDefault,
                    playback = scheduleVM.getPlayBack(),
                    group = groupName
                )
            } else {
                // stringResource is composable and cannot run inside the coroutine, so the text is
                // resolved here first.
                val failText = stringResource(R.string.fail)
                // Keyed on Unit, the effect runs once while this entry is in composition: one
                // toast and one pop, not one per recomposition.
                LaunchedEffect(Unit) {
                    Toast.makeText(context, failText, Toast.LENGTH_SHORT).show()
                    navigationScreenBack(navController)
                }
            }
        }
        composable("AddEmergencySchedule") {
            // Each factory returns a composable content lambda, which is invoked here with the
            // animated scope and the back stack entry.
            NavigationScreenAddEmergency(scheduleVM, context, navController)(this, it)
        }
        composable("AddPeriodSchedule") {
            NavigationScreenAddPeriod(scheduleVM, context, navController)(this, it)
        }
        composable("EditDefaultSchedule") {
            NavigationScreenEditDefault(scheduleVM, context, navController)(this, it)
        }
        composable("EditEmergencySchedule") {
            NavigationScreenEditEmergency(scheduleVM, context, navController)(this, it)
        }

        composable("EditPeriodSchedule/{id}") {
            PeriodScheduleComposable(scheduleVM, context, navController)(this, it)
        }
        // Besides its plain route, this destination can be opened from the deep-link URI pattern.
        composable(
            "Announce",
            deepLinks = listOf(navDeepLink { uriPattern = "android-app://androidx.navigation/ABOUT_SCREEN" })
        ) {
            AnnounceComposable(announcementVM, navController)(this, it)
        }
        composable("AnnouncePatch/{id}") {
            PatchComposable(navController)(this, it)
        }
        composable("AnnounceClock/{id}") {
            SkinClockAnnounceComposable(navController)(this, it)
        }
        composable("AnnounceSkin/{id}") {
            SkinAnnounceComposable(navController)(this, it)
        }
        composable("About") {
            AboutComposable(modifier, systemUiController, navController)(this, it)
        }
        composable("Support") {
            WebPage(UpdateAnnounceAction(announcementVM), BackAction(navController))
        }
    }
}

/**
 * Only CmsInfo, SmpManagement, Schedule and About change the color. Any other page leaves the
 * status bar as the last page set it. Because the callers run this in their composable bodies, it
 * runs again on every recomposition.
 */
fun setSystemColor(controller: SystemUiController, page: Page2) {
    when (page) {
        Page2.CmsInfo -> {
            controller.setStatusBarColor(
                color = blue,
                darkIcons = true,
            )
        }

        Page2.SmpManagement, Page2.Schedule, Page2.About -> {
            controller.setStatusBarColor(
                color = light,
                darkIcons = true,
            )
        }

        else -> {}
    }
}

/**
 * The Boolean result of popBackStack is ignored, so an empty back stack goes unnoticed.
 */
fun navigationScreenBack(controller: NavHostController) {
    controller.popBackStack()
}

fun navigateTo2(
    navController: NavHostController,
    destination: String,
    argument: String? = null,
    isUrl: Boolean = false,
) {
    // Non-empty arguments go either as a query parameter or as a path segment
    val route: String = if (argument.isNullOrEmpty()) {
        // For example, ("AnnouncePatch", "7") gives "AnnouncePatch/7", and with isUrl it gives
        // "AnnouncePatch?id=7". A null or "" argument gives just "AnnouncePatch".
        destination
    } else if (isUrl) {
        "$destination?id=$argument"
    } else {
        "$destination/$argument"
    }
    // Compares the built route with the current destination's route string and does nothing when
    // they are equal, e.g. navigateTo2(nc, "Schedule") while Schedule is showing.
    if (route != navController.currentDestination?.route) {
        navController.navigate(route) {
            // When the graph has no start destination route, navigate runs with default options:
            // no popping and no single-top.
            if (navController.graph.startDestinationRoute != null) {
                // popUpTo with the new route pops back to an existing entry for that route,
                // that entry included (NavigateTo2PopUpTo); if no such entry is on the back
                // stack, nothing is popped.
                popUpTo(route, NavigateTo2PopUpTo)
                // Keeps a second copy of the same destination from being stacked on top of itself.
                launchSingleTop = true
            }
        }
    }
}
