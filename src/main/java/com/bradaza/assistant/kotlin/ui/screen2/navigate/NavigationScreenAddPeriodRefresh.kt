/*
 * Acts as the back callback for the period schedule screen. Each call refreshes the schedule in
 * the ScheduleViewModel and then calls navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/*Schedule 新增時間表畫面 重新整理規則 */
class NavigationScreenAddPeriodRefresh (
    private val scheduleVM: ScheduleViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        scheduleVM.refreshSchedule()
        navigationScreenBack(navController)
    }
}
