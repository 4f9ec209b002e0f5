/*
 * Shows a dropdown choosing where a schedule's image comes from, either media files or USB, and
 * renders the matching sub-menu. The highlighted entry is derived from the view model's
 * contentType. A pick updates the local selection and passes the raw dropdown index to
 * selectImageType.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.ImageUSB
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource.MediaFile
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun ImageResource(
    contentVM: ContentScheduleViewModel,
    onImageFilesClick:() -> Unit,
){
    val contentType by contentVM.contentType.collectAsState()
    val nowAccount = Graph.nowAccount.value
    // CMS WS accounts only offer media files
    val imageList =
        if (nowAccount?.type == CmsType.CMSWS)
            // File is ordinal 0, so index 0 of this single-entry list still lines up with
            // ImageType indices.
            listOf(ImageType.File.strRes)
        else
            ImageType.entries.map { it.strRes }

    // Keyed on contentType: image maps to File, image_usb maps to USB, and any other type maps to
    // File.
    val selected = remember(contentType) {
        mutableStateOf(
            when (contentType) {
                ContentType.image -> ImageType.File
                ContentType.image_usb -> ImageType.USB
                else -> ImageType.File
            }
        )
    }

    // Dropdown indices equal ImageType ordinals because imageList follows enum order. getOrNull
    // guards against an index past the enum and falls back to File.
    CayinDropDownMenu(
        options = imageList.map { stringResource(it) },
        selected = selected.value.ordinal,
        onSelected = {
            selected.value = ImageType.entries.getOrNull(it)?: ImageType.File
            contentVM.selectImageType(it)
        },
    )

    when(selected.value){
        ImageType.File -> MediaFile(
            contentVM=contentVM,
            onImageFilesClick = onImageFilesClick
        )
        ImageType.USB -> ImageUSB(contentVM)
        else -> {}
    }
}
