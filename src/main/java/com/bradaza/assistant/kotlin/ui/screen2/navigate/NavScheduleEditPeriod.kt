package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

/**
 * Opens period editing, passing the Int id as its decimal string.
 */
private class NavScheduleEditPeriod(private val navController: NavHostController) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        navController.navigateTo2("EditPeriodSchedule", p1.toString())
    }
}
