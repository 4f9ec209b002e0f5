/*
 * Composable body for editing a period schedule. It reads the "id" argument, turns it into an Int
 * and asks ScheduleViewModel for the current group name. With a group, it shows
 * PeriodScheduleScreen in Edit mode, filled from getEditData for that id, with NavScheduleDone as
 * the back action. Without a group, it shows a failure toast and navigates back instead of drawing
 * a screen.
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
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.PeriodSchMode
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.PeriodScheduleScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

//region -------------- PeriodScheduleComposable -----------------
internal class PeriodScheduleComposable(
    private val scheduleVM: ScheduleViewModel,
    private val context: Context,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        backStackEntry: NavBackStackEntry
    ) {
        val id = backStackEntry.arguments?.getString("id")
        // A missing id becomes 0, and "12" gives 12. A non-numeric string makes parseInt throw
        // NumberFormatException.
        val intId = id?.let { Integer.parseInt(it) } ?: 0
        // When getEditData has nothing for intId, a fresh PeriodState() is passed, so the screen
        // still opens in Edit mode with default values. The failure text is resolved outside the
        // effect because stringResource is composable and cannot run inside the coroutine.
        scheduleVM.getGroupName()?.let { groupName ->
            PeriodScheduleScreen(
                back = NavScheduleDone(scheduleVM, navController),
                group = groupName,
                playback = scheduleVM.getPlayBack(),
                schedule = scheduleVM.getEditData(intId) ?: PeriodState(),
                mode = PeriodSchMode.Edit
            )
        } ?: run {
            // No group to edit: report the failure and leave the screen
            val message = stringResource(R.string.fail)
            // This runs once when the branch enters composition, not again on each recomposition.
            LaunchedEffect(Unit) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                // Leaving right after the toast keeps the user off a destination that has drawn
                // nothing.
                navigationScreenBack(navController)
            }
        }
    }
}
//endregion
