/*
 * Renders the main screen for a navigation destination, handing it the main view model and the
 * NavHostController itself rather than wrapped callback objects.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.MainViewModel

internal class NavigateMainScreen(
    private val mainViewModel: MainViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        MainScreen(
            mainViewModel,
            navController,
        )
    }
}
