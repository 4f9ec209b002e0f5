/*
 * Shows the weather option of the HTML content picker: it marks the weather HTML type as chosen
 * once, then offers a dropdown of city names whose selection is read from, and sent back to, the
 * view model.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun HtmlWeatherMenu(contentVM: ContentScheduleViewModel){
    LaunchedEffect(key1 = Unit, block = {
        contentVM.selectHtmlType(HTMLType.Weather.ordinal)
    })
    // Null city names become empty strings, and map keeps the count and order of the city list, so
    // each option still lines up with its city.
    val city = contentVM.city.collectAsState().value.map { it.name ?: ""}
    val citySelect = contentVM.citySelect.collectAsState()
    CayinDropDownMenu(
        hint = stringResource(R.string.hint_html),
        options = city,
        selected = citySelect.value,
        onSelected = contentVM::selectCity
    )
}
