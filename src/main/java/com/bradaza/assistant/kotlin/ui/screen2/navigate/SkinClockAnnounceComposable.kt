/*
 * Composable body that follows the same flow as the announce skin destination but for clocks. It
 * reads "id", logs it under the shared ClockSkin tag, and shows SkinClockScreen with the
 * "AnnounceClock" mode string and a back action that pops the stack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.util.Log
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.SkinClockScreen

internal class SkinClockAnnounceComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val clockId = backStackEntry.arguments?.getString("id")
        Log.d("ClockSkin", "clockId: ${clockId}")
        // A missing id leaves the destination blank, and a present id is passed through unparsed
        // as announceID.
        clockId?.let {
            SkinClockScreen(
                announceID = it,
                skinOrClock = "AnnounceClock",
                back = ClockAnnounceBackAction(navController)
            )
        }
    }
}
