/*
 * Renders the SMP detail destination. It shows SmpDetailScreen with the player view model, a back
 * callback built from the nav controller, and the mac taken from this back-stack entry's
 * arguments. Trace events bracket the body only while tracing is in progress.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.SmpDetailScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM

private class NavSmpDetailComposable(
    private val smpPlayerVM: SmpPlayerVM,
    private val navController: NavHostController
) : Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                370297145,
                p4,
                -1,
                "com.bradaza.assistant.kotlin.ui.screen2.navigate.NavigationScreen.<anonymous>.<anonymous> (NavGraph.kt:98)"
            )
        }
        SmpDetailScreen(

            viewModel = smpPlayerVM,
            onBack = NavSmpDetailBack(navController),
            macAddress = p2.arguments?.getString("mac"),
            composer = p3,
            changed = 0b1000,
            changed1 = 0
        )
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
