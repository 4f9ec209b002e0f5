/*
 * A () -> Unit callback that returns to the Home destination.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page

internal class PopToHome(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        // Because inclusive is false, Home stays on the stack. If Home isn't on the stack, nothing
        // is popped.
        navController.popBackStack(
            route = Page.Home.name,
            inclusive = false
        )
    }
}
