package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavHostController
import androidx.navigation.navDeepLink
import com.bradaza.assistant.kotlin.ui.screen2.cms.CmsScreen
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
    val context = LocalContext.current
    val systemUiController = rememberSystemUiController()

    // Only these pages set the status bar color here; other pages keep whatever color was set last
    // unless their own screen changes it.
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

    fun back(controller: NavHostController) {
        controller.popBackStack()
    }

    // "CmsInfo" must match one of the composable routes declared below, or the host has no start
    // screen.
    AnimatedNavHost(
        navController = navController,
        startDestination = "CmsInfo"
    ) {
        composable("CmsInfo") {
            // This runs on every recomposition of the CmsInfo entry, so the blue status bar is
            // restored each time the screen is shown again.
            setSystemColor(systemUiController, Page2.CmsInfo)
            CmsScreen(
                modifier = modifier,
                toPachList = remember(onButtonSheetClick) {
                    { onButtonSheetClick(BottomSheet.PatchList) }
                },
                viewModel = cmsViewModel
            )
        }
        composable("SmpManagement") {
            SmpManagementScreen(
                modifier = modifier,
                cmsSmpListVM = cmsSmpListViewModel,
                systemUiController = systemUiController,
                toAnnounce = { navigateTo2(navController, Page2.Announce.route, null, true) },
                back = { back(navController) },
            )
        }
        composable("SmpDetail/{mac}") {
            SmpDetailScreen(smpPlayerVM) { back(navController) }
        }
        composable("Schedule") {
            ScheduleScreen(
                modifier = modifier,
                scheduleVM = scheduleVM,
                systemUiController = systemUiController,
                toAnnounce = { navigateTo2(navController, Page2.Announce.route, null, true) },
                back = { back(navController) },
            )
        }
        composable("AddDefaultSchedule") {
            AddDefaultScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }
        composable("AddEmergencySchedule") {
            AddEmergencyScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }
        composable("AddPeriodSchedule") {
            AddPeriodScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }
        composable("EditDefaultSchedule") {
            EditDefaultScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }
        composable("EditEmergencySchedule") {
            EditEmergencyScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }

        composable("EditPeriodSchedule/{id}") {
            EditPeriodScheduleScreen(
                scheduleVM,
                context,
                back = {
                    scheduleVM.refreshSchedule()
                    back(navController)
                }
            )
        }
        composable(
            "Announce",
            deepLinks = listOf(navDeepLink { uriPattern = "android-app://androidx.navigation/ABOUT_SCREEN" })
        ) {
            AnnounceScreen(announcementVM) { back(navController) }
        }
        composable("AnnouncePatch/{id}") {
            AnnouncePatchScreen { back(navController) }
        }
        composable("AnnounceClock/{id}") {
            AnnounceClockScreen { back(navController) }
        }
        composable("AnnounceSkin/{id}") {
            AnnounceSkinScreen(
                back = { back(navController) },
            )
        }
        composable("About") {
            AboutScreen(
                modifier = modifier,
                systemUiController = systemUiController,
                back = { back(navController) }
            )

        }
        composable("Support") {
            SupportScreen(announcementVM) { back(navController) }
        }
    }
}

fun navigateTo2(
    navController: NavHostController,
    destination: String,
    argument: String? = null,
    isUrl: Boolean = false,
) {
    // Non-empty arguments go either as a query parameter or as a path segment
    val route: String = if (argument.isNullOrEmpty()) {
        // A null or empty argument yields the bare destination, so isUrl has no effect. For
        // example, ("Announce", "7", true) gives "Announce?id=7" and ("SmpDetail", "7") gives
        // "SmpDetail/7".
        destination
    } else if (isUrl) {
        "$destination?id=$argument"
    } else {
        "$destination/$argument"
    }
    // Skips navigation when the built route equals the current destination's route pattern, so
    // tapping the same target twice adds no duplicate entry. Routes with arguments rarely match,
    // because the current route holds the "{id}" placeholder rather than the filled-in value.
    if (route != navController.currentDestination?.route) {
        navController.navigate(route) {
            // popUpTo and launchSingleTop are applied only while the graph has a start route set.
            if (navController.graph.startDestinationRoute != null) {
                // popUpTo with the new route pops back to an existing entry for that route and
                // keeps it; if no such entry is on the back stack, nothing is popped.
                popUpTo(route) { }
                // launchSingleTop reuses the top entry instead of stacking a second copy when the
                // same route is already on top.
                launchSingleTop = true
            }
        }
    }
}
