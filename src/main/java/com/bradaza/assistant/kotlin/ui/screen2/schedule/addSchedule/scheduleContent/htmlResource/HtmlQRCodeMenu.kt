/*
 * Shows a dropdown of the view model's QR code entries and passes the user's pick back to it. It
 * first marks the HTML type as QRCode, then collects the entry list and the current selection as
 * Compose state, so the menu redraws whenever either flow emits. An entry with a null name shows
 * as an empty option.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.HTMLType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun HtmlQRCodeMenu(
    contentVM: ContentScheduleViewModel
) {
    // The Unit key runs this once each time the menu enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { contentVM.selectHtmlType(HTMLType.QRCode.ordinal) }
    val items by contentVM.qrcode.collectAsState()
    val selectedItem by contentVM.qrcodeSelect.collectAsState()

    CayinDropDownMenu(
        hint = stringResource(id = R.string.hint_html),
        options = items.map { it.name ?: "" },
        selected = selectedItem,
        onSelected = {
            contentVM.selectQrcode(it)
        }
    )
}
