/*
 * Renders the web page destination. It passes WebPage an announcement callback built from the
 * announcement view model and a back callback built from the nav controller. No route arguments
 * are read from the back-stack entry. Trace events bracket the body only while tracing is in
 * progress.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.WebPage
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel

private class NavWebPageComposable(
    private val announcementVM: AnnouncementViewModel,
    private val navController: NavHostController
) : Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -237323851, p4, -1,
                "com.bradaza.assistant.kotlin.ui.screen2.navigate.NavigationScreen.<anonymous>.<anonymous> (NavGraph.kt:310)"
            )
        }
        WebPage(
            onGetAnnouncement = NavWebPageAnnouncement(announcementVM),
            onBack = NavWebPageBack(navController),
            composer = p3,
            changed = 0
        )
        // This closes the trace section opened above under the same isTraceInProgress check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
