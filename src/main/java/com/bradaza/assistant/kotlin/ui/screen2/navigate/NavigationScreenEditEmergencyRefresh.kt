/*
 * Acts as the back callback for editing an emergency broadcast. Each call refreshes the schedule
 * first and then calls navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

class NavigationScreenEditEmergencyRefresh(
    private val scheduleVM: ScheduleViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        scheduleVM.refreshSchedule()
        navigationScreenBack(navController)
    }
}
