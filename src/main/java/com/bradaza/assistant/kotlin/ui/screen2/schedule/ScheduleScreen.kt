/*
 * Builds the schedule screen by collecting the view model's state flows and laying out playback
 * tags, a group menu, a calendar, the day's schedule cards and, when access is granted, two fixed
 * emergency and default cards. Tag, group and date picks go back as view model switch calls. Edit
 * and add actions go to callbacks supplied by the caller. scheduleDescription turns a content type
 * and its item sources into the multi-line text shown on the two fixed cards.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.Casting
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.component.GroupDropDownMenu
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.contentTypeToScheduleType

@RequiresApi(Build.VERSION_CODES.O)
@Composable
fun ScheduleScreen(
    modifier: Modifier = Modifier,
    scheduleVM: ScheduleViewModel = viewModel(),
    onPeriodEdit: (Int) -> Unit,
    onEmergencyAdd: () -> Unit,
    onEmergencyEdit: () -> Unit,
    onDefaultAdd: () -> Unit,
    onDefaultEdit: () -> Unit,
) {
    // This one flag gates the whole screen. It is passed as the enable state to the tags, group
    // menu, calendar and schedule list, and it hides the emergency and default cards entirely when
    // false.
    val accessible by scheduleVM.accessible.collectAsState()

    // Each collectAsState subscribes to a view model flow, so any new emission recomposes the
    // screen with the latest value.
    val playbackList by scheduleVM.playbackCount.collectAsState()
    val selectedPlayback by scheduleVM.playback.collectAsState()
    val groups by scheduleVM.groups.collectAsState()
    val selectedDate by scheduleVM.selectedDate.collectAsState()
    val scheduleList by scheduleVM.scheduleCardsOfDay.collectAsState()
    val selectedGroup by scheduleVM.selectGroup.collectAsState()
    val emergencyData by scheduleVM.emergencyData.collectAsState()
    val defaultData by scheduleVM.defaultData.collectAsState()
    val events by scheduleVM.calendarEvents.collectAsState()

    // Read here because scheduleDescription is a plain function rather than a composable and needs
    // a Context for its getString calls.
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .fillMaxSize(),
    ) {
        // The caller's modifier is applied to this column, not to the outer Box, so the Box always
        // fills the screen whatever the caller passes.
        Column(
            modifier = modifier
                .fillMaxSize()
                .background(light)
                .padding(start = 15.dp, end = 15.dp, top = 8.dp, bottom = 0.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start
        ) {
            Divider(
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.05f)
            )
            // The tags and group menu sit outside the scrolling column below, so they stay fixed
            // while the calendar and cards scroll.
            PlaybackTag(accessible, playbackList, selectedPlayback, onTagClick = { scheduleVM.switchPlayback(it) })
            GroupDropDownMenu(enable = accessible, options = groups, selected = selectedGroup, onSelected = { scheduleVM.switchGroup(it) })
            // The calendar, the day's list and the two fixed cards share this one scroll state and
            // therefore scroll together.
            Column(
                modifier = Modifier
                    .verticalScroll(rememberScrollState())
                    .padding(bottom = 8.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Calendar(date = selectedDate, onDateSelected = { scheduleVM.switchDate(it) }, calendarEvents = events, accessible = accessible)

                // The Int handed to onPeriodEdit is whatever ScheduleList reports for the clicked
                // card, forwarded unchanged.
                ScheduleList(scheduleList, enable = accessible, onScheduleCardClick = onPeriodEdit)

                if (accessible) {
                    // Inside with, this is the emergency data. A null content_type gives the card
                    // a null type, and its description falls back to the skin rule, which is the
                    // first source's name or an empty string.
                    with(emergencyData) {
                        // The outer call is the composable and the inner call builds the card data
                        // it displays. The edit and add callbacks are passed through untouched.
                        ScheduleCard(
                            card = ScheduleCard(
                                id = this.id,
                                title = stringResource(id = R.string.sch_emergency),
                                type = this.content_type?.let { contentTypeToScheduleType(it) },
                                description = scheduleDescription(this.item_src, this.content_type ?: ContentType.skin, context = context),
                            ),
                            onClickEdit = onEmergencyEdit,
                            isPeriod = false,
                            onClickAdd = onEmergencyAdd
                        )
                    }
                    // Same construction as the emergency card but fed from defaultData, with its
                    // own title and callbacks.
                    with(defaultData) {
                        ScheduleCard(
                            card = ScheduleCard(
                                id = this.id,
                                title = stringResource(id = R.string.sch_default),
                                type = this.content_type?.let { contentTypeToScheduleType(it) },
                                description = scheduleDescription(this.item_src, this.content_type ?: ContentType.skin, context = context),
                            ),
                            onClickEdit = onDefaultEdit,
                            isPeriod = false,
                            onClickAdd = onDefaultAdd
                        )
                    }
                }
            }
        }

    }
}

/**
 * A function responsible for returning a descriptive [String] from a list of item source
 * @param data list of item source as a data source
 * @param contentType the content type for controlling what behavior of fetching strings
 */
@RequiresApi(Build.VERSION_CODES.O)
fun scheduleDescription(data: List<ItemSrc>, contentType: ContentType, context: Context): String {
    // Used as an expression with no else branch, so every ContentType must be handled here. A new
    // constant will not compile until a branch is added.
    return when (contentType) {
        // Only the first source counts. An empty list or a null name yields an empty string.
        ContentType.skin, ContentType.program -> data.getOrNull(0)?.name?:""
        // Shows at most four names, one per line. With six names the result is four lines with
        // "..." after the fourth. With exactly four names no suffix is added.
        ContentType.playlist -> data.map { it.name }.let {
            if (it.size > 4) {
                it.subList(0, 4).joinToString(separator = "\n", postfix = "...")
            } else {
                it.joinToString("\n")
            }
        }
        ContentType.image, ContentType.video -> {
            // Applies the same four-line cap to the first source's dsFList. An empty data list or
            // a null dsFList gives an empty string.
            data.getOrNull(0)?.dsFList.let {
                it?.let {
                    if (it.size > 4) {
                        it.subList(0, 4).joinToString(separator = "\n", postfix = "...")
                    } else {
                        it.joinToString("\n")
                    }
                }?:""
            }
        }
        ContentType.video_usb -> context.getString(R.string.video_USB)
        ContentType.video_avin -> context.getString(R.string.video_input)
        ContentType.video_stream_rtb -> {
            // The channel defaults to 0 when missing. The port shown is (channel-1)*2+8100, so
            // channel 1 gives 8100, channel 3 gives 8104, and the default 0 gives 8098.
            val channel = data.getOrNull(0)?.channel?:0
            // Broadcast adds one labelled line. Multicast also appends the first source's ip, or
            // nothing if that is null. Any other or missing casting adds no line.
            val casting = when (data.getOrNull(0)?.casting) {
                Casting.CASTING_BROADCAST -> context.getString(R.string.content_video_broadcast) + "\n"
                Casting.CASTING_MULTICAST -> context.getString(R.string.content_video_multicast) + ": IP address ${data.getOrNull(0)?.ip?:""}\n"
                else -> {""}
            }
            context.getString(R.string.video_network_rtb) + "\n" + casting + context.getString(R.string.content_video_channel) + ":$channel ${context.getString(R.string.port)}:${(channel-1)*2+8100}"
        }
        ContentType.video_stream_rtp -> {
            val casting = when (data.getOrNull(0)?.casting) {
                Casting.CASTING_BROADCAST -> context.getString(R.string.content_video_broadcast) + "\n"
                Casting.CASTING_MULTICAST -> context.getString(R.string.content_video_multicast) + ": IP address ${data.getOrNull(0)?.ip?:""}\n"
                else -> {""}
            }
            // Unlike the RTB branch, the port comes straight from the first source rather than
            // being derived from a channel. A missing port leaves nothing after the colon.
            context.getString(R.string.video_network_rtp) + "\n$casting" + context.getString(R.string.port) + ":${data.getOrNull(0)?.port ?: ""}"
        }
        ContentType.video_stream_http -> {
            // Both stream-by-URL types show their label, then the first source's url on the next
            // line.
            context.getString(R.string.video_network_http) + "\n${data.getOrNull(0)?.url}"
        }
        ContentType.video_stream_rtsp -> {
            context.getString(R.string.video_network_rtsp) + "\n${data.getOrNull(0)?.url}"
        }
        ContentType.image_usb -> context.getString(R.string.image_usb)
        ContentType.html_file -> {
            // All names are joined with joinToString's default comma-and-space separator, with no
            // four-item cap.
            data.map { it.name }.joinToString()
        }
        ContentType.html_url -> {
            data.getOrNull(0)?.name?:""
        }
        ContentType.html_qrcode -> context.getString(R.string.html_qrcode)
        ContentType.html_weather -> context.getString(R.string.html_weather)
        ContentType.html_code -> context.getString(R.string.html_code)
        ContentType.html_app -> context.getString(R.string.html_app)
        // These three types take the label text from the enum constant's own typeDetail resource
        // id instead of a fixed R.string entry.
        ContentType.html_xpost -> context.getString(ContentType.html_xpost.typeDetail)
        ContentType.html_twitter -> context.getString(ContentType.html_twitter.typeDetail)
        ContentType.video_youtube -> context.getString(ContentType.video_youtube.typeDetail)
    }
}
