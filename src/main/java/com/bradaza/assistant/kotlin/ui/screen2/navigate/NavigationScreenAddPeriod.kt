/*
 * Builds the composable route for adding a period schedule to the group that ScheduleViewModel
 * currently holds. When a group name is set, it renders PeriodScheduleScreen with that group, the
 * view model's playback value and a callback that refreshes and then goes back. When the name is
 * null, it shows a failure toast once and calls navigationScreenBack, so the user never sees a
 * screen without a group.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.PeriodScheduleScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/*Schedule 新增時間表畫面*/
class NavigationScreenAddPeriod(
    private val scheduleVM: ScheduleViewModel,
    private val context: Context,
    private val navController: NavHostController
){
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val groupName = scheduleVM.getGroupName()
        if (groupName != null) {
            PeriodScheduleScreen(
                back = NavigationScreenAddPeriodRefresh(
                    scheduleVM,
                    navController
                ),
                group = groupName,
                playback = scheduleVM.getPlayBack()
            )

        } else {
            // The message must be looked up in the composable scope, because stringResource cannot
            // run inside the LaunchedEffect coroutine.
            val message = stringResource(R.string.fail)
            // This runs once when the branch enters composition, not again on each recomposition.
            LaunchedEffect(Unit) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                navigationScreenBack(navController)
            }
        }
    }
}
