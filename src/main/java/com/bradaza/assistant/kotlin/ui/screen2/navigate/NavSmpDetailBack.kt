/*
 * Back callback that passes its held nav controller to navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class NavSmpDetailBack(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navigationScreenBack(navController)
    }

}
