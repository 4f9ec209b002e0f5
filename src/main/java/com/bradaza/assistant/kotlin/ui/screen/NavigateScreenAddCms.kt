/*
 * Builds the add-CMS destination's content from a back-stack entry. The screen receives the shared
 * login view model and two navigation callbacks, and both callbacks pop the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel

class NavigateScreenAddCms(
    private val loginViewModel: LoginViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        AddCMSScreen(
            NavigateScreenAddCmsBack(navController),
            loginViewModel,
            NavigateScreenAddCmsSuccess(navController)
        )
    }
}
