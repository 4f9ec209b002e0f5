/*
 * Back callback for the announce skin screen that pops the current back-stack entry directly.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class SkinAnnounceBackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navController.popBackStack()
    }
}
