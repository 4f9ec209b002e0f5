/*
 * Back callback handed to PatchScreen that pops the current entry off the controller's back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class PatchBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
