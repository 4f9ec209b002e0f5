/*
 * Acts as the back callback for the add-emergency screen. Each call refreshes the
 * ScheduleViewModel schedule first and then calls navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/*Schedule 新增緊急廣播畫面 重新整理規則 */
class NavigationScreenAddEmergencyRefresh(
    private val scheduleVM: ScheduleViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        scheduleVM.refreshSchedule()
        navigationScreenBack(navController)
    }
}
