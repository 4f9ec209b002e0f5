/*
 * Builds the composable route for adding an emergency broadcast to the group that
 * ScheduleViewModel currently holds. Each composition reads the group name and the playback value
 * from the view model. When a group is set, it renders DefaultEmergencyScreen in
 * SheepType.AddEmergency mode, with a callback that refreshes and then goes back. When no group is
 * set, it shows a failure toast and calls navigationScreenBack.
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
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.DefaultEmergencyScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.SheepType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/*Schedule 新增緊急廣播畫面*/
class NavigationScreenAddEmergency(
    private val scheduleVM: ScheduleViewModel,

    private val context: Context,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val groupName = scheduleVM.getGroupName()
        if (groupName != null) {
            // This creates a new callback instance on every recomposition, and each one wraps the
            // same view model and controller.
            DefaultEmergencyScreen(
                back=NavigationScreenAddEmergencyRefresh(
                    scheduleVM,
                    navController
                ),
                sheetType = SheepType.AddEmergency,
                playback=scheduleVM.getPlayBack(),
                group=groupName
            )

        } else {
            // The text is resolved here because stringResource is composable, and the
            // LaunchedEffect block is a plain coroutine that cannot call it.
            val message = stringResource(R.string.fail)
            // This runs once when the branch enters composition, not again on each recomposition.
            LaunchedEffect(Unit) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                navigationScreenBack(navController)
            }
        }
    }


}
