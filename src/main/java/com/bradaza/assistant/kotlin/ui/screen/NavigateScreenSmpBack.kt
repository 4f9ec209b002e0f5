/*
 * Back callback for the SMP screen; it pops one entry off the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController

class NavigateScreenSmpBack(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
