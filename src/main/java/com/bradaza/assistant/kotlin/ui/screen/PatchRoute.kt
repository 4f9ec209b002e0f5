/*
 * Renders the patch screen for the "id" argument read from the back stack entry, with a callback
 * that pops the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.PathViewModel

internal class PatchRoute(
    private val pathViewModel: PathViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val patchId = backStackEntry.arguments?.getString("id")
        // If there is no arguments bundle or no "id" string, nothing is composed for this
        // destination.
        patchId?.let {
            PatchScreen(
                it,
                PopBackFromPatch(navController)
            )
        }
    }
}
