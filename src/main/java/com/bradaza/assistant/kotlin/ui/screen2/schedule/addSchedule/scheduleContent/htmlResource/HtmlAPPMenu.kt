/*
 * Draws the APP variant of the HTML content picker: an app dropdown and, when the chosen app has a
 * display list, a second dropdown of that list's entries. Picks go to the view model through
 * selectApp and selectAppOption, and the highlighted indexes come back from its collected state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.TextFieldTitle
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

/*************************************************
 * HTML APP 下拉選單
 ************************************************/
@Composable
fun HtmlAPPMenu(contentVM: ContentScheduleViewModel) {
    // Runs once on first composition to mark the HTML type as APP in the view model.
    LaunchedEffect(Unit) {
        contentVM.selectHtmlType(HTMLType.APP.ordinal)
    }
    val apps by contentVM.apps.collectAsState()
    val appSelect by contentVM.appSelect.collectAsState()
    val appOptionSelect by contentVM.appOptionSelect.collectAsState()
    TextFieldTitle(stringResource(id = R.string.app_title))
    CayinDropDownMenu(
        options = apps.map { it.name },
        hint = stringResource(id = R.string.app_title),
        selected = appSelect,
        onSelected = {
            contentVM.selectApp(it)
        }
    )

    // getOrNull hides the option dropdown when appSelect is out of range, such as with an empty
    // app list, as well as when the app has no display list.
    if (apps.getOrNull(appSelect)?.displayList != null) {
        CayinDropDownMenu(
            options = apps.getOrNull(appSelect)?.displayList?.map { it.name }?: listOf(),
            hint = stringResource(id = R.string.hint_html),
            selected = appOptionSelect,
            onSelected = {
                contentVM.selectAppOption(it)
            }
        )
    }

}
