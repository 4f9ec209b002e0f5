/*
 * Builds the SMP destination's content from the route's mac argument, the SMP view model and a
 * pop-back callback.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.SmpViewModel

class NavigateScreenSmp(
    private val smpViewModel: SmpViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        // This is null when the entry has no arguments or no mac key, and it is passed on
        // unchanged.
        val mac = backStackEntry.arguments?.getString("mac")
        SmpScreen(
            smpViewModel,
            NavigateScreenSmpBack(navController),
            mac = mac
        )
    }
}
