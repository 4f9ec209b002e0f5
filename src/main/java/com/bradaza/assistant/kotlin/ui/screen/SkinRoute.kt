/*
 * Renders the same SkinClockScreen as the clock route, but passes the AnnounceSkin page name. The
 * two routes differ only in that name and in their pop-back callback type.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page
import com.bradaza.assistant.kotlin.viewModel.SkinClockViewModel

internal class SkinRoute(
    private val skinClockViewModel: SkinClockViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val skinId = backStackEntry.arguments?.getString("id")
        Log.d("ClockSkin", "skinId: $skinId")
        // A missing arguments bundle or "id" string leaves this destination with nothing composed.
        skinId?.let {
            SkinClockScreen(
                it,
                Page.AnnounceSkin.name,
                PopBackFromSkin(navController)
            )
        }
    }
}
