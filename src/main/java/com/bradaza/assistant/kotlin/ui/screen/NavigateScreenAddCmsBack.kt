/*
 * Back callback for the add-CMS screen; it pops the current destination off the stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController

class NavigateScreenAddCmsBack(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
