/*
 * Renders the shared skin/clock screen for the destination's "id" argument, tagged with the
 * AnnounceClock page name and given a callback that pops the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page
import com.bradaza.assistant.kotlin.viewModel.SkinClockViewModel

internal class SkinClockRoute(
    private val skinClockViewModel: SkinClockViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val clockId = backStackEntry.arguments?.getString("id")
        // Logs the id under the ClockSkin tag before the null check, so a null id still shows up
        // in the log.
        Log.d("ClockSkin", "clockId: $clockId")
        clockId?.let {
            SkinClockScreen(
                it,
                Page.AnnounceClock.name,
                PopBackFromSkinClock(navController)
            )
        }
    }
}
