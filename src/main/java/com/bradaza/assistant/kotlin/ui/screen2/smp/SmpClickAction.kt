/*
 * A click handler that passes the bound card's mac to the supplied callback, ignoring the card's
 * other fields.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import com.bradaza.assistant.kotlin.viewModel.ver2.SmpScreenState

internal class SmpClickAction(
    private val onSmpClick: (String) -> Unit,
    private val smp: SmpScreenState.SmpCard
) : () -> Unit {
    override fun invoke() {
        onSmpClick(smp.mac)
    }
}
