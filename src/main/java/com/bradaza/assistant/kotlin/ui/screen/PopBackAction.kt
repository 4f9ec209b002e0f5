/*
 * A () -> Unit callback that pops the top destination off the held controller's back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController

internal class PopBackAction(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
