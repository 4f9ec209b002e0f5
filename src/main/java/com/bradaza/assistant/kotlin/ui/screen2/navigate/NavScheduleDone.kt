/*
 * Completion callback for the schedule flow. It refreshes the schedule on the view model first,
 * then passes the nav controller to navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

internal class NavScheduleDone(private val scheduleVM: ScheduleViewModel, private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        scheduleVM.refreshSchedule()
        navigationScreenBack(navController)
    }
}
