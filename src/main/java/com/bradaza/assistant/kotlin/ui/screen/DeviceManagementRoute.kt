/*
 * Renders the device management screen for a navigation destination, passing the CMS manager view
 * model and one callback per exit, each built on the same NavHostController. Only the SMP list
 * callback takes an id.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel

internal class DeviceManagementRoute(
    private val cmsManagerViewModel: CmsManagerViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        // Arguments are matched by position, so reordering them changes which callback each screen
        // parameter receives.
        DeviceManagementScreen(
            PopBackFromDeviceManagement(navController),
            NavigateToSwitch(navController),
            NavigateToLogout(navController),
            NavigateToAddCms(navController),
            cmsManagerViewModel,
            NavigateToSmpList(navController)
        )
    }
}
