/*
 * Shows the CMS view model's current error as a snackbar, resolving the error value as a string
 * resource id through the context.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel

class CmsInfoErrorSnackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context,
    private val cmsInfoVM: CmsInfoViewModel
) {

    /**
     * Suspends until the snackbar is dismissed or times out, so it must be called from a
     * coroutine.
     */
    suspend operator fun invoke() {
        val msg = context.getString(cmsInfoVM.errorMsg.value)
        snackbarHostState.showSnackbar(msg)
    }
}
