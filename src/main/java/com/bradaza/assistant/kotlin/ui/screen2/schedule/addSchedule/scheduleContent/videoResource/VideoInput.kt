/*
 * Shows the video-input option. On first composition it marks the input type in the view model,
 * then takes the ratio of the first ItemSrc from the itemSrc flow. It shows a label and a ratio
 * picker, and each pick goes back through selectVideoInput.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoRatio
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.VideoType
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun VideoInput(contentVM: ContentScheduleViewModel) {
	// The Unit key runs this once each time the screen enters composition, not on every
	// recomposition.
	LaunchedEffect(Unit) { contentVM.selectVideoType(VideoType.VideoInput.ordinal) }

	val selectedRatio = contentVM.itemSrc.collectAsState().value.firstOrNull()

	// 紀錄選到的比例
	var videoRatio by remember(selectedRatio?.ratio) {
		// Keyed on the view model's ratio, so a new ratio resets this state. With an empty itemSrc
		// list the ratio falls back to 4:3.
		mutableStateOf(selectedRatio?.ratio ?: VideoRatio.VIDEO_RATIO_4_3)
	}

	Text(
		text  = stringResource(id = R.string.content_video_input),
		style = body1,
	)

	DisplayRatio(
		select  = videoRatio,
		onSelectChange = { contentVM.selectVideoInput(ItemSrc(ratio = it)) },
	)

}
