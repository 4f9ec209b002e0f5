/*
 * Builds the composable route for editing an emergency broadcast in the group that
 * ScheduleViewModel currently holds. When a group is set, it renders DefaultEmergencyScreen in
 * SheepType.EditEmergency mode. It passes the group, the playback value and the current
 * emergencyData value, along with a callback that refreshes and then goes back. When the group
 * name is null, it shows a failure toast and calls navigationScreenBack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.DefaultEmergencyScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.SheepType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

/*Schedule 修改緊急廣播畫面*/

class NavigationScreenEditEmergency(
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
        if (groupName!= null) {
            // emergencyResp comes from collectAsState, so each change to emergencyData recomposes
            // this screen with the new data.
            DefaultEmergencyScreen(
                back=NavigationScreenEditEmergencyRefresh(
                    scheduleVM,
                    navController
                ),
                sheetType = SheepType.EditEmergency,
                playback=scheduleVM.getPlayBack(),
                group=groupName,
                emergencyResp=scheduleVM.emergencyData.collectAsState().value
            )

        } else {
            // The message is read in the composable scope, because stringResource cannot be called
            // from the LaunchedEffect coroutine.
            val message = stringResource(R.string.fail)
            // This runs once when the branch enters composition, not again on each recomposition.
            LaunchedEffect(Unit) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                navigationScreenBack(navController)
            }
        }
    }

}
