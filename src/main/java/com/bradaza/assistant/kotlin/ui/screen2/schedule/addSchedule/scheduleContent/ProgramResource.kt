/*
 * Shows a dropdown of the program names held in the view model's state and sends the user's choice
 * back through selectProgram.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun ProgramResource(contentVM: ContentScheduleViewModel) {
    val programs by contentVM.programs.collectAsState()
    val programSelect by contentVM.programSelect.collectAsState()
    // Null names become empty strings, so the options keep one entry per program, in the same
    // order.
    CayinDropDownMenu(hint = stringResource(R.string.hint_html), options = programs.map { it.name ?: "" }, selected = programSelect, onSelected = { contentVM.selectProgram(it) })
}
