/*
 * Shows the USB video option: on first composition it marks the USB type in the view model, then
 * shows a label with no ratio picker.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoType
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun VideoUSB(contentVM: ContentScheduleViewModel) {
	// This passes the enum ordinal, so the stored value depends on the order in which VideoType
	// declares its entries.
	LaunchedEffect(Unit) { contentVM.selectVideoType(VideoType.USB.ordinal) }
	Text(
		text  = stringResource(id = R.string.content_video_USB),
		style = paragraph,
	)
}
