/*
 * Builds the composable route for editing a default broadcast in the group that ScheduleViewModel
 * currently holds. When a group is set, it renders DefaultEmergencyScreen in SheepType.EditDefault
 * mode. It passes the group, the playback value and the current defaultData value, along with a
 * callback that refreshes and then goes back. When the group name is null, it shows a failure
 * toast and calls navigationScreenBack.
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

/*Schedule 修改一般廣播畫面 */
class NavigationScreenEditDefault(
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
            // defaultResp is read through collectAsState, so a new value in defaultData recomposes
            // this screen with the updated data.
            DefaultEmergencyScreen(
                back=NavigationScreenEditDefaultRefresh(
                    scheduleVM,
                    navController
                ),
                sheetType = SheepType.EditDefault,
                playback=scheduleVM.getPlayBack(),
                group=groupName,
                defaultResp=scheduleVM.defaultData.collectAsState().value
            )

        } else {
            // The message is resolved here because stringResource is composable, and the coroutine
            // inside LaunchedEffect cannot call it.
            val message = stringResource(R.string.fail)
            // This runs once when the branch enters composition, not again on each recomposition.
            LaunchedEffect(Unit) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                navigationScreenBack(navController)
            }
        }
    }

}
