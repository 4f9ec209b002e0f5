/*
 * Shows the video-source picker of a schedule content form and the sub-form for the chosen source.
 * The view model's content type is the one source of truth: it is collected and mapped to a
 * VideoType, which sets both the dropdown's highlighted index and the sub-form that renders. A
 * dropdown pick is turned back into a ContentType and sent through changeContentType, so the
 * screen changes only after the view model emits the new type.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoFile
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoInput
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoStream
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoUSB
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.VideoYoutube
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun VideoResource(
    contentVM: ContentScheduleViewModel,
    onFilesClick: () -> Unit
) {
    val typeState = contentVM.contentType.collectAsState()

    // For a CMSWS account the list is [File, Youtube], so list index 1 means Youtube; otherwise
    // dropLast(1) removes Youtube, leaving four entries whose indexes equal their ordinals.
    val contentTypeList = if (Graph.nowAccount.value?.type == CmsType.CMSWS) {
        listOf(
            VideoType.File,
            VideoType.Youtube
        )
    } else {
        VideoType.values().dropLast(1)
    }

    // Keyed on the collected content type, so the state is rebuilt whenever the view model emits a
    // new type; all four stream protocols collapse to Stream, and any other type falls back to
    // File.
    val selectedState : MutableState<VideoType> = remember(typeState.value) {
        mutableStateOf(
            when (typeState.value) {
                ContentType.video -> VideoType.File
                ContentType.video_stream_rtb, ContentType.video_stream_rtp, ContentType.video_stream_http, ContentType.video_stream_rtsp -> VideoType.Stream
                ContentType.video_avin-> VideoType.VideoInput
                ContentType.video_usb -> VideoType.USB
                ContentType.video_youtube -> VideoType.Youtube
                else -> VideoType.File
            }
        )
    }

    CayinDropDownMenu(options = contentTypeList.map { stringResource(id = it.strRes) },
        selected = when {
            // For these account types the list index equals the ordinal; for other accounts only
            // Youtube is highlighted at index 1, and every other type highlights index 0.
            Graph.nowAccount.value?.type == CmsType.CMSSE ||
                    Graph.nowAccount.value?.type == CmsType.CMS20 ||
                    Graph.nowAccount.value?.type == CmsType.CMS60
            -> selectedState.value.ordinal
            selectedState.value == VideoType.Youtube -> 1
            else -> 0
        },
        onSelected = {
            // 因接在 contentTypeList 因此要透過 CMS type 來判斷選到的是哪個選項
            if (Graph.nowAccount.value?.type == CmsType.CMSWS) {
                contentVM.changeContentType(
                    if (it == VideoType.File.ordinal) {
                        ContentType.video
                    } else {
                        ContentType.video_youtube
                    }
                )
            } else {
                // Index 1 picks Stream and always writes video_stream_rtb, so the dropdown does
                // not keep whichever stream protocol was loaded; an unmatched index falls back to
                // video.
                contentVM.changeContentType(
                    if (it == VideoType.File.ordinal) {
                        ContentType.video
                    } else if (it == VideoType.Stream.ordinal) {
                        ContentType.video_stream_rtb
                    } else if (it == VideoType.VideoInput.ordinal) {
                        ContentType.video_avin
                    } else if (it == VideoType.USB.ordinal) {
                        ContentType.video_usb
                    } else {
                        ContentType.video
                    }
                )
            }
        }
    )
    // Picks the sub-form from selectedState rather than the dropdown index, so it follows the view
    // model's type.
    when (selectedState.value) {
        VideoType.File -> {
            /*************************************************
             * 影片檔案
             ************************************************/
            VideoFile(
                contentVM = contentVM,
                onFilesClick = { onFilesClick() },
            )
        }
        VideoType.Stream -> {
            // 網路影像
            VideoStream(contentVM)
        }
        VideoType.VideoInput -> {
            // 影像輸入
            VideoInput(contentVM)
        }
        VideoType.USB -> {
            // USB
            VideoUSB(contentVM)
        }
        VideoType.Youtube -> {
            // Youtube
            VideoYoutube(contentVM)
        }
        else -> {

        }
    }
}
