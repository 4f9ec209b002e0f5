/*
 * A suspend function object whose scope argument goes unused; it writes only the view model's
 * shared isLoading state.
 */
package com.bradaza.assistant.kotlin.ui.screen

import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Clears the loading flag one second after it starts.
internal class DeviceManagementLoadingEffect(
    private val cmsManagerViewModel: CmsManagerViewModel
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Cancelling during this wait leaves isLoading untouched.
        delay(1000L)
        cmsManagerViewModel.isLoading.value = false
    }
}
