/*
 * Composable bottom-sheet body that picks what to draw from showPage: the account screen, wired to
 * the save, refresh and hide handlers, or the patch list. showPage and patchList are Compose State
 * values read during composition, so a change to either recomposes the sheet. The save and refresh
 * handlers get the same scope, view models, context and cmsName state, so a login success and a
 * refresh make the same refreshUI call.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bradaza.assistant.kotlin.data.entity.cms.cmsInfo.CmsInfoPatch
import com.bradaza.assistant.kotlin.ui.screen2.cms.CmsAccountScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsSmpListViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import kotlinx.coroutines.CoroutineScope
import unnamed.AccountViewModel

class PrevNavBarSheetContent(private val currentRoute: String?,
                             private val accountVM: AccountViewModel,
                             private val showPage: MutableState<BottomSheet>,
                             private val scope: CoroutineScope,
                             private val context: Context,
                             private val cmsInfoVM: CmsInfoViewModel,
                             private val scheduleVM: ScheduleViewModel,
                             private val smpPlayerVM: SmpPlayerVM,
                             private val cmsSmpVM: CmsSmpListViewModel,
                             private val cmsName: MutableState<String>,
                             private val modalBottomSheetState: ModalBottomSheetState,
                             private val patchList: State<List<CmsInfoPatch>>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // Any other BottomSheet value falls to the empty else branch and draws nothing.
        when (showPage.value) {
            // The add button appears only when currentRoute is exactly "CmsInfo", so a null route
            // hides it.
            BottomSheet.AddAccount -> {
                // New handler objects are built each time this branch composes, and they hold
                // nothing beyond the references passed in.
                CmsAccountScreen(
                    accountVM = accountVM,
                    showAddButton = currentRoute == "CmsInfo",
                    loginSuccess = PrevNavBarSaveClick(scope, context, cmsInfoVM, scheduleVM, smpPlayerVM, cmsSmpVM, cmsName),
                    refresh = PrevNavBarRefreshClick(scope, cmsInfoVM, scheduleVM, smpPlayerVM, cmsSmpVM, context, cmsName),
                    back = PrevNavBarHideClick(scope, modalBottomSheetState)
                )
            }

            BottomSheet.PatchList -> {
                Patches(patchList.value)
            }

            else -> {}
        }
    }
}
