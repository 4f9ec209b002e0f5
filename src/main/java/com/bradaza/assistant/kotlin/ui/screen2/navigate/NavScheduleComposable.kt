/*
 * Renders the schedule destination. It sets the system colors for Page2.Schedule, then shows
 * ScheduleScreen with the schedule view model and one navigation callback per user action. Editing
 * a period goes through NavScheduleEditPeriod, which carries the period id. The add and edit
 * callbacks for default and emergency schedules each navigate to a fixed route. Trace events
 * bracket the body only while tracing is in progress.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen2.schedule.ScheduleScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import com.google.accompanist.systemuicontroller.SystemUiController

private class NavScheduleComposable(
    private val modifier: Modifier,
    private val scheduleVM: ScheduleViewModel,
    private val dirty: Int,
    private val systemUiController: SystemUiController,
    private val navController: NavHostController
) : Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -101700264, p4, -1,
                "com.bradaza.assistant.kotlin.ui.screen2.navigate.NavigationScreen.<anonymous>.<anonymous> (NavGraph.kt:109)"
            )
        }
        // The colors are set before ScheduleScreen is composed, on every invocation of this
        // lambda.
        systemUiController.setSystemColor(page = Page2.Schedule)
        // Each callback is built fresh from the same navController, so every one of them navigates
        // within this nav graph.
        ScheduleScreen(modifier = modifier,
            viewModel = scheduleVM,
            onEditPeriod = NavScheduleEditPeriod(navController),
            onAddEmergency = NavAddEmergency(navController),
            onEditEmergency = NavEditEmergency(navController),
            onAddDefault = NavAddDefault(navController),
            onEditDefaultRow = NavEditDefault(navController),
            composer = p3,
            changed = dirty and 0xE or 0x40,
            changed1 = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
