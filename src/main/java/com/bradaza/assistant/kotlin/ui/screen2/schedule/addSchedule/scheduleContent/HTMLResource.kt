/*
 * Shows a dropdown of HTML content kinds for a schedule, with the editing menu for the chosen kind
 * below it. The current kind comes from the view model's contentType flow. Picking an entry maps
 * it back to a ContentType and sends it through changeContentType, and the new contentType then
 * re-keys the remembered selection. The option list is remembered without a key, so it is built
 * once and stays fixed when contentType later changes.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlAPPMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlCodeMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlFileMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlQRCodeMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlUrlMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource.HtmlWeatherMenu
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun HTMLResource(
    contentVM: ContentScheduleViewModel,
    addMode:Boolean = false,
    showHtmlPage: () -> Unit
){
    val contentType by contentVM.contentType.collectAsState()
    // Twitter / XPost are only offered when the existing content already uses one of them
    val selectedOption = remember {
        mutableStateOf(
            when{
                // dropLast(2) removes Twitter and XPost, which are the last two enum entries. This
                // leaves the six kinds that are always offered.
                addMode -> HTMLType.entries.dropLast(2)
                // For existing X post content the list keeps XPost and drops Twitter. That gives
                // seven options, with XPost at index 6.
                contentType == ContentType.html_xpost -> HTMLType.entries.filterNot { it.name == "Twitter" }
                contentType == ContentType.html_twitter -> HTMLType.entries.filterNot { it.name == "XPost" }
                else -> HTMLType.entries.dropLast(2)
            }
        )
    }

    // Keyed on contentType, so a new type from the view model resets the highlighted kind. Types
    // that are not HTML fall back to File.
    val selected = remember(contentType) {
        mutableStateOf(
            when (contentType) {
                ContentType.html_file-> HTMLType.File
                ContentType.html_url -> HTMLType.URL
                ContentType.html_qrcode -> HTMLType.QRCode
                ContentType.html_weather -> HTMLType.Weather
                ContentType.html_code -> HTMLType.HTMLCode
                ContentType.html_app-> HTMLType.APP
                ContentType.html_twitter -> HTMLType.Twitter
                ContentType.html_xpost -> HTMLType.XPost
                else -> HTMLType.File
            }
        )
    }

    // The dropdown index is a position in selectedOption, not an enum ordinal. The handler
    // therefore looks entries up in that same list before mapping them to a ContentType.
    CayinDropDownMenu(
        options = selectedOption.value.map { stringResource(it.strRes) },
        selected = selectedOption.value.indexOf(selected.value),
        onSelected = {
            selected.value = selectedOption.value[it]
            val type =when(selectedOption.value[it]){
                HTMLType.File -> ContentType.html_file
                HTMLType.URL -> ContentType.html_url
                HTMLType.QRCode -> ContentType.html_qrcode
                HTMLType.Weather -> ContentType.html_weather
                HTMLType.HTMLCode -> ContentType.html_code
                HTMLType.APP -> ContentType.html_app
                HTMLType.XPost -> ContentType.html_xpost
                HTMLType.Twitter -> ContentType.html_twitter
            }
            contentVM.changeContentType(type)
        }
    )

    // Twitter and XPost have no sub-menu here, so only the dropdown shows for them. Only the HTML
    // code menu receives addMode and showHtmlPage.
    when(selected.value){
        HTMLType.File -> {
            HtmlFileMenu(contentVM)
        }
        HTMLType.URL -> {
            HtmlUrlMenu(contentVM)
        }
        HTMLType.Weather -> {
            HtmlWeatherMenu(contentVM)
        }
        HTMLType.QRCode -> {
            HtmlQRCodeMenu(contentVM)
        }
        HTMLType.HTMLCode ->{
            HtmlCodeMenu(addMode,contentVM,showHtmlPage)
        }
        HTMLType.APP ->{
            HtmlAPPMenu(contentVM)
        }
        else -> {}
    }
}
