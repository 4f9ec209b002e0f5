/*
 * Composable body for the announcement skin destination. It reads the "id" argument, logs it, and
 * shows SkinClockScreen with the "AnnounceSkin" mode string and a back action that pops the stack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.util.Log
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.SkinClockScreen

internal class SkinAnnounceComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val skinId = backStackEntry.arguments?.getString("id")
        Log.d("ClockSkin", "skinId: ${skinId}")
        // When there is no id, nothing is composed for this destination.
        skinId?.let {
            SkinClockScreen(
                announceID = it,
                skinOrClock = "AnnounceSkin",
                back = SkinAnnounceBackAction(navController)
            )
        }
    }
}
