/*
 * Renders the SMP list destination. It sets the system colors for Page2.SmpManagement, then shows
 * SmpScreen backed by the list view model. Selecting an entry runs NavSmpOnSelect, which passes a
 * non-null mac with the SmpDetail route to navigateTo2 and ignores a null one. Trace events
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
import com.bradaza.assistant.kotlin.ui.screen2.smp.SmpScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.google.accompanist.systemuicontroller.SystemUiController

private class NavSmpComposable(
    private val modifier: Modifier,
    private val cmsSmpListViewModel: CmsSmpListViewModel,
    private val dirty: Int,
    private val systemUiController: SystemUiController,
    private val navController: NavHostController
) : Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                842294554, p4, -1,
                "com.bradaza.assistant.kotlin.ui.screen2.navigate.NavigationScreen.<anonymous>.<anonymous> (NavGraph.kt:85)"
            )
        }
        // The colors are applied before the screen is composed, on every invocation of this
        // lambda.
        systemUiController.setSystemColor(page = Page2.SmpManagement)
        SmpScreen(
            modifier = modifier,
            cmsSmpListViewModel = cmsSmpListViewModel,
            onSelect = NavSmpOnSelect(navController),
            composer = p3,
            changed = dirty and 0xE or 0x40,
            changed1 = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
