/*
 * Callback that leaves delete mode by setting the shared onDelete flag to false, so repeated calls
 * change nothing.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState

class EditPlayListScreenCancelDelete(

    private val onDelete: MutableState<Boolean>

): () -> Unit {

    override fun invoke() {

        onDelete.value = false
    }

}
