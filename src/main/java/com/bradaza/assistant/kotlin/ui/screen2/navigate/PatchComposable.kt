/*
 * Composable body for the announcement patch destination. It reads the "id" string argument from
 * the back-stack entry, logs it, and shows PatchScreen for that id with a PatchBackAction on the
 * same controller.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.util.Log
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.PatchScreen

internal class PatchComposable(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val announceID = backStackEntry.arguments?.getString("id")
        Log.d("AnnouncePatch", "NavigationScreen: PatchId = $announceID")
        // With no id argument nothing is composed, so the destination stays blank and only the log
        // line, showing null, records it.
        announceID?.let {
            PatchScreen(
                announceID = it,
                back = PatchBackAction(
                    navController
                )
            )
        }
    }
}
