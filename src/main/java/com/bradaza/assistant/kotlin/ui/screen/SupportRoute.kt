/*
 * Renders the support screen for a navigation destination. It passes both held view models,
 * support and announcement, along with a callback that pops the back stack. The arguments go by
 * position, so their order must match the screen's parameters.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.SupportViewModel

internal class SupportRoute(
    private val supportViewModel: SupportViewModel,
    private val announcementViewModel: AnnouncementViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        SupportScreen(
            supportViewModel,
            announcementViewModel,
            PopBackFromSupport(navController)
        )
    }
}
