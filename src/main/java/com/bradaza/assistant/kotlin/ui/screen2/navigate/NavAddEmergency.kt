/*
 * Navigates the held NavHostController to the AddEmergencySchedule route each time this callback
 * runs.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class NavAddEmergency(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navController.navigate("AddEmergencySchedule")
    }
}
