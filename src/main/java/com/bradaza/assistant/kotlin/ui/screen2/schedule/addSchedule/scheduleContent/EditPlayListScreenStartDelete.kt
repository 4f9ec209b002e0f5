/*
 * Callback that enters delete mode by setting the shared onDelete flag to true, and
 * EditPlayListScreenCancelDelete sets it back.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.MutableState

class EditPlayListScreenStartDelete(

    private val onDelete: MutableState<Boolean>

): () -> Unit {

    override fun invoke() {

        onDelete.value = true

    }

}
