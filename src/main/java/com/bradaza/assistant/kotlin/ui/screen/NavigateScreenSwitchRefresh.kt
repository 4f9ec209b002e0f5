/*
 * Refresh callback for the switch screen: it starts an account refresh, then pops back.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.CoroutineScope

class NavigateScreenSwitchRefresh(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val cmsManagerViewModel: CmsManagerViewModel,
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        refreshAccount(context, coroutineScope, cmsManagerViewModel)
        // invoke cannot suspend, so this pop does not wait for any work that refreshAccount
        // launches on the scope.
        navController.popBackStack()
    }
}
