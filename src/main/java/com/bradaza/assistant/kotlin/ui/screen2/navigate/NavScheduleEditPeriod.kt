/*
 * Converts the given period id to text and passes it with the EditPeriodSchedule route to
 * navigateTo2.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

internal class NavScheduleEditPeriod(private val navController: NavHostController) : Function1<Int, Unit> {
    override fun invoke(id: Int) {
        navigateTo2(navController, "EditPeriodSchedule", id.toString())
    }
}
