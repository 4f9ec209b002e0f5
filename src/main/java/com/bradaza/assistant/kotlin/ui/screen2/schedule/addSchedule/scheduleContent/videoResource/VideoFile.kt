/*
 * Renders the video-file picker of the schedule content form from ContentScheduleViewModel state.
 * On first composition it tells the view model that the file source is active. It then collects
 * the selected files and playback options as Compose state, so the UI recomposes when they change.
 * With no files it shows a dotted prompt box; otherwise it shows a card of file names, plus an
 * options summary in edit mode. Both the box and the card hand picking back to the caller through
 * onFilesClick.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.component.DottedLineBox
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoType
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.gray
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun VideoFile(
    contentVM: ContentScheduleViewModel,
    onFilesClick: () -> Unit,
) {
    // The effect is keyed on Unit, so the selection runs once each time this enters composition,
    // not on every recomposition.
    LaunchedEffect(Unit) {
        // The enum position is sent as an int, so reordering VideoType changes the value the view
        // model receives.
        contentVM.selectVideoType(VideoType.File.ordinal)
    }

    val selectedFiles = contentVM.selectedVideoFileState.collectAsState()
    val ratio = contentVM.videoRatio.collectAsState()
    val random = contentVM.videoRandom.collectAsState()
    val mute = contentVM.videoMute.collectAsState()

    return Column {
        // An empty selection shows the prompt instead of an empty card.
        if (selectedFiles.value.isEmpty()) {
            DottedLineBox(
                modifier = Modifier.clickable {
                    onFilesClick()
                }
            ) {
                Text(
                    text = stringResource(id = R.string.select_files_from_local_folder),
                    style = caption
                )
            }
        } else {
            ContainerCard(
                onClick = { onFilesClick() }
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // joinToString separates names with ", ". weight(1f) gives the names the space
                    // the arrow leaves, and a long list is cut to one ellipsized line.
                    Text(
                        text = selectedFiles.value.joinToString { it.name },
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 18.dp, vertical = 15.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = body1
                    )
                    Image(
                        painter = painterResource(id = R.drawable.arrow_right),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(end = 8.dp)
                    )
                }
            }

            // The summary appears only in edit mode and only once files are selected.
            if (contentVM.isEdit) {
                Spacer(modifier = Modifier.height(12.dp))
                // The ratio label always comes first. Random and mute each add a " | " segment
                // only when their value converts to 1. For example, random 1 and mute 0 give the
                // ratio label followed by " | " and the random label.
                Text(
                    text = stringResource(id = ratio.value.resStr) +
                            (if (random.value.toInt() == 1) " | ${stringResource(id = R.string.media_random)}" else "") +
                            (if (mute.value.toInt() == 1) " | ${stringResource(id = R.string.media_mute)}" else ""),
                    color = gray,
                    style = caption
                )
            }
        }
    }
}
