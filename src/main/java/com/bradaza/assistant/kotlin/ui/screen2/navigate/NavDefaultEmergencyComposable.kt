/*
 * Renders the destination for adding a default schedule. When the schedule view model has a group
 * name, it shows DefaultEmergencyScreen for that group. When it has none, it shows a failure toast
 * and calls back on the nav controller. The screen's completion callback is
 * NavDefaultEmergencyDone, which refreshes the schedule and then leaves this destination. Each
 * branch wraps its work in its own replaceable group with a distinct key, and trace events bracket
 * the whole body only while tracing is in progress.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import android.widget.Toast
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.res.stringResource
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.DefaultEmergencyScreen
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.SheepType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel

private class NavDefaultEmergencyComposable(

    private val scheduleVM: ScheduleViewModel,
    private val context: Context,
    private val navController: NavHostController
) : Function4<AnimatedVisibilityScope, NavBackStackEntry, Composer, Int, Unit> {
    override fun invoke(p1: AnimatedVisibilityScope, p2: NavBackStackEntry, p3: Composer, p4: Int) {
        if (isTraceInProgress()) {
            traceEventStart(
                -573697673, p4, -1,
                "com.bradaza.assistant.kotlin.ui.screen2.navigate.NavigationScreen.<anonymous>.<anonymous> (NavGraph.kt:136)"
            )
        }
        // groupName is read once into a local, so the null check and the value passed as
        // selectedGroup come from the same reading.
        val selectedGroup = scheduleVM.groupName
        selectedGroup?.let {
            p3.startReplaceableGroup(1730599203)
            // The screen always gets SheepType.AddDefault here, the view model's playBack as its
            // group, and null for both the active and pre-add lists.
            DefaultEmergencyScreen(
                onComplete = NavDefaultEmergencyDone(scheduleVM, navController),
                sheepType = SheepType.AddDefault,
                group = scheduleVM.playBack,
                selectedGroup = selectedGroup,
                activeList = null,
                preAddList = null,
                composer = p3,
                changed = 0b110000,
                changed1 = 0b110000
            )

            // This call closes the group opened above in this branch. Start and end calls must
            // pair on the same composer before the branch returns.
            p3.endReplaceableGroup()
        } ?: run {
            // Without a selected group there is nothing to edit, so report failure and leave
            p3.startReplaceableGroup(1730599563)
            Toast.makeText(context, stringResource(R.string.fail, p3, 0), Toast.LENGTH_SHORT).show()
            navController.back()
            p3.endReplaceableGroup()
        }

        // This closes the trace section opened at the top under the same isTraceInProgress check.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
