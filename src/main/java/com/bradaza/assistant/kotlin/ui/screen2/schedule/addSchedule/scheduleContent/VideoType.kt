/*
 * Lists the video source kinds in dropdown order with their label strings; ordinals double as
 * dropdown indexes, so reordering changes how picks map to content types.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.annotation.StringRes
import com.bradaza.assistant.R

enum class VideoType(@StringRes val strRes : Int) {
    File(strRes = R.string.video_media_files),
    Stream(strRes = R.string.video_network),
    VideoInput(strRes = R.string.video_input),
    USB(strRes = R.string.video_USB),
    Youtube(strRes = R.string.video_youtube),
}
