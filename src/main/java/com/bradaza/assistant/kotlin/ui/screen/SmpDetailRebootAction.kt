/*
 * Reboot click handler that asks the view model to reboot the given mac and then closes the menu.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM

internal class SmpDetailRebootAction(
    private val mac: String?,
    private val smpPlayerVM: SmpPlayerVM,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // A null mac skips the reboot, but the menu still closes.
        mac?.also(smpPlayerVM::reboot)
        menuVisible.value = false
    }
}
