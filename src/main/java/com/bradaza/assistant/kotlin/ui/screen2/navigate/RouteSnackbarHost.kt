/*
 * Draws a dark-themed, fixed-width snackbar host and, based on the current route string, starts an
 * error snackbar when that screen's access flag is false. A null route or any route other than the
 * three matched here adds nothing. The flags are read during composition, so changes to them cause
 * recomposition and this check runs again.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Attaches a themed [SnackbarHost] to the Scaffold, and shows an error snackbar
 * via [LaunchedEffect] when the user navigates to a restricted screen and the
 * corresponding ViewModel has flipped its accessibility flag to false.
 */
@Composable
internal fun RouteSnackbarHost(
    snackbarHostState: SnackbarHostState,
    currentRoute: String?,
    cmsInfoVM: CmsInfoViewModel,
    cmsSmpVM: CmsSmpListViewModel,
    scheduleAccess: State<Boolean>,
    scope: CoroutineScope,
    context: Context,
    scheduleVM: ScheduleViewModel
) {
    // region ===== screen access Snackbar =====
    SnackbarHost(snackbarHostState) { data ->
        Snackbar(
            snackbarData = data,
            containerColor = Color.DarkGray,
            contentColor = Color.White,
            actionColor = Color.White,
            dismissActionContentColor = Color.White,
            actionOnNewLine = false,
            modifier = Modifier.width(400.dp)
        )
    }
    // 根據當前路由顯示 snackbar 錯誤
    when (currentRoute) {
        "Schedule" -> {
            if (!scheduleAccess.value) {
                // LaunchedEffect keyed on Unit starts once each time this branch enters
                // composition and is cancelled when the flag turns true; the invoked result runs
                // in the effect's own coroutine.
                LaunchedEffect(Unit) { ScheduleErrorSnackbar(scope, snackbarHostState, context, scheduleVM)() }
            }
        }
        "SmpManagement" -> {
            if (!cmsSmpVM.smpAccessible.value) {
                LaunchedEffect(Unit) {
                    // Launching on the outer scope ties the snackbar job to that scope, so it
                    // keeps running even if this branch leaves composition.
                    scope.launch {
                        CmsInfoErrorSnackbar(snackbarHostState, context, cmsInfoVM)()
                    }
                }
            }
        }
        "CmsInfo" -> {
            if (!cmsInfoVM.cmsAccessible.value) {
                // As on the SmpManagement route, the effect starts once per entry into this branch
                // and only hands the work off to the outer scope.
                LaunchedEffect(Unit) {
                    scope.launch {
                        CmsInfoErrorSnackbar(snackbarHostState, context, cmsInfoVM)()
                    }
                }
            }
        }
    }
    // endregion
}

