/*
 * Shows a YouTube link field tied to the content view model. On first composition it selects the
 * Youtube video type and prefills the field, and each edit updates the local text and forwards it
 * to the view model.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun VideoYoutube(
    contentVM: ContentScheduleViewModel
) {
    var url by remember { mutableStateOf("") }

    // Keyed on Unit, so this runs once when the screen enters composition, not on each edit.
    LaunchedEffect(Unit) {
        contentVM.selectVideoType(VideoType.Youtube.ordinal)

        // Only the first item source's url is used; an empty list or a null url leaves the field
        // blank.
        contentVM.itemSrc.value.firstOrNull()?.url?.let {
            url = it
        }
    }

    YoutubeLink(url) {
        url = it

        contentVM.onYouTubeLinkChange(it)
    }
}

@Composable
fun YoutubeLink(value: String, onValueChange: (String) -> Unit) {
    EnterURL(value, { onValueChange(it) }, VideoStreamType.HTTP)
}
