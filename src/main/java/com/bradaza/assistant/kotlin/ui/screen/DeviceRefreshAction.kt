/*
 * Function object that, when invoked, passes the context, coroutine scope and view model captured
 * at construction to refreshAccount.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.CoroutineScope

internal class DeviceRefreshAction(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val cmsManagerViewModel: CmsManagerViewModel
) : Function0<Unit> {
    override fun invoke() {
        refreshAccount(context, coroutineScope, cmsManagerViewModel)
    }
}
