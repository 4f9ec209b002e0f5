/*
 * A () -> Unit callback that leaves device management by popping the held controller's back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController

internal class PopBackFromDeviceManagement(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
