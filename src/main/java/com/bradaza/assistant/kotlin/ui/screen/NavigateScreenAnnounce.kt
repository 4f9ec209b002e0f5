/*
 * Builds the announcement destination's content from the shared announcement view model. Unlike
 * the sibling destinations, this screen gets the navigation controller itself rather than prebuilt
 * callbacks.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel

class NavigateScreenAnnounce(
    private val announcementViewModel: AnnouncementViewModel, private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        AnnounceScreen(announcementViewModel, navController)
    }
}
