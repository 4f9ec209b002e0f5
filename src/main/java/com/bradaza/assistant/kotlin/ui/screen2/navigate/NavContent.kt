/*
 * Builds the scaffold body by passing the padded modifier, the nav controller and the five view
 * models straight through to NavigationScreen, together with a callback for bottom-sheet requests.
 * The callback runs on the caller's coroutine scope. It writes the requested page into the shared
 * state first and only then may open the modal sheet, so the page is already set when the sheet
 * starts to show.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The Scaffold's content lambda. Wraps [NavigationScreen] in a padding
 * modifier and forwards a `showMoreActionPage` callback that records the
 * selected page and opens the modal bottom sheet when that page is
 * [BottomSheet.PatchList].
 */
@Composable
internal fun NavContent(
    innerPadding: PaddingValues,
    navController: NavHostController,
    cmsInfoVM: CmsInfoViewModel,
    cmsSmpVM: CmsSmpListViewModel,
    smpPlayerVM: SmpPlayerVM,
    scheduleVM: ScheduleViewModel,
    announcementVM: AnnouncementViewModel,
    scope: CoroutineScope,
    modalBottomSheetState: ModalBottomSheetState,
    showPage: MutableState<BottomSheet>
) {
    NavigationScreen(
        modifier = Modifier.padding(innerPadding),
        navController = navController,
        cmsViewModel = cmsInfoVM,
        cmsSmpListViewModel = cmsSmpVM,
        smpPlayerVM = smpPlayerVM,
        scheduleVM = scheduleVM,
        announcementVM = announcementVM,
        onButtonSheetClick = { page ->
            scope.launch {
                // Every requested page is stored, including pages that do not open the sheet.
                showPage.value = page
                if (page == BottomSheet.PatchList)
                    // show() suspends while the sheet animates open, which is why the callback
                    // runs inside scope.launch rather than directly in the click handler.
                    modalBottomSheetState.show()
            }
        }
    )
}
