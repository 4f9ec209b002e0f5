package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController

/**
 * While [showFAB] is set, shows an Add-FAB that navigates to the
 * AddPeriodSchedule route.
 */
@Composable
internal fun PrevNavBarFab(showFAB: MutableState<Boolean>, navController: NavHostController) {
    // region ===== [FAB] Add Schedule =====
    if (showFAB.value) {
        // Each tap navigates to AddPeriodSchedule through navigateTo2; the button is removed as
        // soon as showFAB turns false.
        AddScheduleFAB { navigateTo2(navController, "AddPeriodSchedule") }
    }
    // endregion
}
