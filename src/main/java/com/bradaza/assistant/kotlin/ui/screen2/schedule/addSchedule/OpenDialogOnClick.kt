/*
 * Click callback that only ever sets the dialog-open flag to true, never back to false.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.MutableState

// Handler class for dialog opening
internal class OpenDialogOnClick(
    private val openDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        openDialog.value = true
    }
}
