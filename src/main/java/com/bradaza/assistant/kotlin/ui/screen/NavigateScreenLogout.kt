/*
 * Builds the logout destination's content, with both of its callbacks, PopBackAction and
 * PopToHome, bound to the same navigation controller.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class NavigateScreenLogout(
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        LogoutScreen(
            PopBackAction(navController),
            PopToHome(navController)
        )
    }
}
