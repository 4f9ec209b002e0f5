/*
 * Composable body for the About destination. On each composition it passes the About page and the
 * held SystemUiController to setSystemColor, then shows AboutScreen with the shared modifier and
 * two navigation callbacks. The callbacks are built fresh each time from the same
 * NavHostController.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen2.about.AboutScreen
import com.google.accompanist.systemuicontroller.SystemUiController

internal class AboutComposable(
    private val modifier: Modifier,
    private val systemUiController: SystemUiController,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        it: NavBackStackEntry
    ) {
        setSystemColor(systemUiController, Page2.About)
        AboutScreen(
            modifier = modifier,
            toAnnouncement = NavigateToAnnounce(navController),
            toSupport = NavigateToSupport(navController))
    }
}
