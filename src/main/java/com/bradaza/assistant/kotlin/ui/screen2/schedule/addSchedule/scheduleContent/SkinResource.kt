/*
 * Shows a dropdown of skin names collected from the view model and hands the chosen option back to
 * selectSkin.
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
fun SkinResource(contentVM: ContentScheduleViewModel) {
    val skins by contentVM.skins.collectAsState()
    val skinSelect by contentVM.skinSelect.collectAsState()
    // Mapping a missing name to an empty string keeps the options the same length and order as
    // skins.
    CayinDropDownMenu(hint = stringResource(R.string.hint_skin), options = skins.map { it.name ?: "" }, selected = skinSelect, onSelected = { contentVM.selectSkin(it) })
}
