/*
 * Callback that calls navigateTo2 with the held controller and the "Support" route.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class NavigateToSupport(private val navController: NavHostController) : () -> Unit {
    override fun invoke() = navigateTo2(navController, "Support")
}
