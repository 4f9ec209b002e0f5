/*
 * Zero-argument callback that hands back navigation to navigationScreenBack with the held
 * controller.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class BackAction(
    private val navController: NavHostController
) : Function0<Unit> {
    override fun invoke() {
        navigationScreenBack(navController)
    }
}
