/*
 * Builds the switch destination's content with a plain back callback and a refresh callback. The
 * context, coroutine scope and CMS manager view model are held here only to build the refresh
 * callback, which invoke constructs again each time it runs.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.CoroutineScope

class NavigateScreenSwitch(
    private val navController: NavHostController,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val cmsManagerViewModel: CmsManagerViewModel
) {
    @Composable
    operator fun invoke(it: NavBackStackEntry) {
        SwitchScreen(
            NavigateScreenSwitchBack(navController),
            NavigateScreenSwitchRefresh(context, coroutineScope, cmsManagerViewModel, navController)
        )
    }
}
