/*
 * Lets the user type an HTML URL and sends each edit to the view model. It first marks the HTML
 * type as URL, then fills the field from the view model's existing item sources.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.component.CayinTextField
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun HtmlUrlMenu(
    contentVM: ContentScheduleViewModel
) {
    LaunchedEffect(Unit) { contentVM.selectHtmlType(HTMLType.URL.ordinal) }
    val itemSrc by contentVM.itemSrc.collectAsState()

    // With no keys, remember reads only the first source's name at first composition, so later
    // itemSrc emissions don't overwrite typed text. An empty list gives an empty field.
    var url by remember { mutableStateOf(itemSrc.firstOrNull()?.name ?: "") }
    // Each edit replaces the view model's sources with a one-item list built from the full text.
    CayinTextField(
        hint = "https://",
        value = url,
        onValueChange = {
            url = it
            contentVM.onHtmlUrlChange(listOf(ItemSrc(null, url)))
        }
    )
}
