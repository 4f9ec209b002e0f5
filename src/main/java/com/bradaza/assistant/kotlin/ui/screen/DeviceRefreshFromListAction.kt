/*
 * Each invocation passes the captured context, scope and view model to refreshAccount, the same
 * call DeviceRefreshAction makes.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.content.Context
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.CoroutineScope

internal class DeviceRefreshFromListAction(
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val cmsManagerViewModel: CmsManagerViewModel
) : Function0<Unit> {
    override fun invoke() {
        refreshAccount(context, coroutineScope, cmsManagerViewModel)
    }
}
