/*
 * Menu entry for the HTML-code content option. On first composition it marks HTMLCode as the
 * selected type in the shared view model. In add mode it shows only a label. Otherwise it shows a
 * tappable card that calls showHtmlPage.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun HtmlCodeMenu(
    addMode: Boolean,
    contentVM: ContentScheduleViewModel,
    showHtmlPage: () -> Unit
) {
    // Keyed on Unit, so this runs once when the entry enters composition, not on each
    // recomposition; the view model takes the enum's ordinal as an Int.
    LaunchedEffect(Unit) { contentVM.selectHtmlType(HTMLType.HTMLCode.ordinal) }

    // Both branches show the same string, but only the card is clickable, so showHtmlPage cannot
    // be reached from this entry in add mode.
    if (addMode) {
        Text(text = stringResource(id = R.string.content_code_add),
            modifier = Modifier.padding(horizontal = 10.dp),
            style = paragraph, color = black)
    } else ContainerCard(onClick = { showHtmlPage() }) {
        Text(text = stringResource(id = R.string.content_code_add),
            style = paragraph, color = black)
    }
}
