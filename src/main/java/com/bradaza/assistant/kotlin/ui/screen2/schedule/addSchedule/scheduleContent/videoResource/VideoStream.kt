/*
 * Builds the form for a video stream schedule item and keeps the view model's first source item in
 * step with it. VideoStream reads contentType and itemSrc from ContentScheduleViewModel and picks
 * one of four stream kinds. It mirrors the first item's fields in local state, renders the
 * matching sub-form, and writes each edit back with a copy of that item. The sub-forms (RTB, RTP,
 * RTSP, HTTP) are built from shared pieces: Cast, Channel, Port, DisplayRatio and EnterURL.
 * initialVideoStream gives the default ItemSrc for each kind, with the same defaults the form
 * falls back to.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import android.util.Patterns
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.Casting
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoRatio
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu
import com.bradaza.assistant.kotlin.ui.component.CayinLoginTextField
import com.bradaza.assistant.kotlin.ui.component.CayinTextField
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

/**
 * Only the first element of itemSrc is ever read or written. Every edit callback first updates the
 * local state, then sends the view model a copy of that first item carrying the changed field and
 * a fixed stream_type and content type. When itemSrc is empty, the callbacks change only the local
 * state, and nothing is sent.
 */
@Composable
fun VideoStream(contentVM : ContentScheduleViewModel){
    // Both flows are collected as state, so any emission from the view model recomposes this form.
    val contentType = contentVM.contentType.collectAsState()
    val itemSrc = contentVM.itemSrc.collectAsState()

    // The block is keyed on contentType alone, so it runs again only when the content type
    // changes. Each run pushes the current first item back to the view model with that content
    // type before it builds the selection state.
    val videoStreamType = remember (contentType.value){
        // An empty itemSrc gives null here, so a default-constructed ItemSrc is sent in its place.
        val item = if (itemSrc.value.isEmpty()) null else itemSrc.value[0]
        // This call happens during composition, inside the remember calculation, not in a
        // callback.
        contentVM.onVideoStreamChange(item ?: ItemSrc(), contentType.value)
        mutableStateOf(
            when(contentType.value){
                ContentType.video_stream_rtb -> VideoStreamType.RTB
                ContentType.video_stream_rtp -> VideoStreamType.RTP
                ContentType.video_stream_rtsp -> VideoStreamType.RTSP
                ContentType.video_stream_http -> VideoStreamType.HTTP
                else -> VideoStreamType.RTB
            }
        )
    }

    // Each field is keyed on the first item's value for that field, so a new value from the view
    // model resets the local copy. Otherwise, typed edits stay local until they are sent.
    val ip = remember (itemSrc.value.getOrNull(0)?.ip) { mutableStateOf(itemSrc.value.getOrNull(0)?.ip ?: "") }
    // The port is nullable so that RTP's text field can be left empty. Without an item it falls
    // back to 8100, which is the port that channel 1 gives under the RTB formula.
    val port = remember (itemSrc.value.getOrNull(0)?.port) { mutableStateOf<Int?>(itemSrc.value.getOrNull(0)?.port ?: 8100) }
    val cast = remember (itemSrc.value.getOrNull(0)?.casting) { mutableStateOf(itemSrc.value.getOrNull(0)?.casting ?: Casting.CASTING_BROADCAST) }
    val url = remember (itemSrc.value.getOrNull(0)?.url) { mutableStateOf(itemSrc.value.getOrNull(0)?.url ?: "") }
    val displayOption = remember (itemSrc.value.getOrNull(0)?.ratio) { mutableStateOf(itemSrc.value.getOrNull(0)?.ratio ?: VideoRatio.VIDEO_RATIO_4_3) }
    val channel = remember (itemSrc.value.getOrNull(0)?.channel) { mutableStateOf(itemSrc.value.getOrNull(0)?.channel ?: 1) }

    // The labels follow VideoStreamType.values() order, so a menu index maps straight back to an
    // enum constant.
    val videoStreamMenu = VideoStreamType.values().map { stringResource(it.string) }
    // Choosing an entry only asks the view model to change the content type. The form switches to
    // the new kind once contentType emits that value and the keyed remember above runs again.
    CayinDropDownMenu(
        options = videoStreamMenu,
        onSelected = { index ->
            contentVM.changeContentType(
                when(VideoStreamType.values()[index]){
                    VideoStreamType.RTB -> ContentType.video_stream_rtb
                    VideoStreamType.RTP -> ContentType.video_stream_rtp
                    VideoStreamType.RTSP -> ContentType.video_stream_rtsp
                    VideoStreamType.HTTP ->ContentType.video_stream_http
                }
            )
        },
        selected = videoStreamType.value.ordinal
    )

    // The when has no else branch, so any new VideoStreamType constant must get a branch here and
    // in initialVideoStream.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        when(videoStreamType.value){
            VideoStreamType.RTB -> {
                // RTB edits are sent with stream_type 3 and ContentType.video_stream_rtb.
                RTB(
                    cast = cast.value.ordinal,
                    onCastChange = { option ->
                        cast.value = Casting.values()[option]
                        itemSrc.value.getOrNull(0)?.let {
                            // The radio index is turned into a Casting through Casting.values(),
                            // so the order of the radio labels in Cast must match the declaration
                            // order of Casting.
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 3,
                                casting = cast.value),
                                ContentType.video_stream_rtb
                            )
                        }
                    },
                    ip = ip.value,
                    onIpChange = { option ->
                        ip.value = option
                        itemSrc.value.getOrNull(0)?.let {
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 3,
                                ip = ip.value),
                                ContentType.video_stream_rtb
                            )
                        }
                    },
                    channel = channel.value,
                    onChannelChange = { option ->
                        channel.value = option
                        // RTB port is derived from the selected channel
                        port.value = (channel.value - 1) * 2 + 8100
                        itemSrc.value.getOrNull(0)?.let {
                            // Port and channel are sent together. For example, channel 5 gives (5
                            // - 1) * 2 + 8100 = 8108.
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 3,
                                port = port.value,
                                channel = channel.value),
                                ContentType.video_stream_rtb
                            )
                        }
                    },
                    displayOption = displayOption.value,
                    onDisplayOptionChange = { option ->
                        displayOption.value = option
                        itemSrc.value.getOrNull(0)?.let {
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 3,
                                ratio = displayOption.value),
                                ContentType.video_stream_rtb
                            )
                        }
                    }
                )
            }
            VideoStreamType.RTP -> {
                // RTP edits use stream_type 4. In onPortChange, an empty string stores a null
                // port, and digits are parsed. Text that does not parse returns from the lambda
                // early, so the previous port stays and nothing is sent.
                RTP(
                    cast = cast.value.ordinal,
                    onCastChange = { option ->
                        cast.value = Casting.values()[option]
                        itemSrc.value.getOrNull(0)?.let {
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 4,
                                casting = cast.value),
                                ContentType.video_stream_rtp
                            )
                        }
                    },
                    ip = ip.value,
                    onIpChange = { option ->
                        ip.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 4,
                                ip = ip.value),
                                ContentType.video_stream_rtp
                            )
                        }
                    },
                    port = port.value?.toString() ?: "",
                    onPortChange = { option ->
                        port.value = if (option.isEmpty()) null else option.toIntOrNull() ?: return@RTP
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 4,
                                port = port.value),
                                ContentType.video_stream_rtp
                            )
                        }
                    },
                    displayOption = displayOption.value,
                    onDisplayOptionChange = { option ->
                        displayOption.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 4,
                                ratio = displayOption.value),
                                ContentType.video_stream_rtp
                            )
                        }
                    },
                )
            }
            VideoStreamType.RTSP -> {
                // RTSP edits use stream_type 12 and change only url and ratio. Any ip, port or
                // casting already on the item is copied through unchanged.
                RTSP(
                    value = url.value,
                    onValueChange = { option ->
                        url.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 12,
                                url = url.value),
                                ContentType.video_stream_rtsp
                            )
                        }
                    },
                    select = displayOption.value,
                    onSelectChange = { option ->
                        displayOption.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 12,
                                ratio = displayOption.value),
                                ContentType.video_stream_rtsp
                            )
                        }
                    },
                )
            }
            VideoStreamType.HTTP -> {
                // HTTP edits use stream_type 5 and follow the same url-and-ratio pattern as RTSP.
                HTTP(
                    value = url.value,
                    onValueChange = { option ->
                        url.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 5,
                                url = url.value),
                                ContentType.video_stream_http
                            )
                        }
                    },
                    select = displayOption.value,
                    onSelectChange = { option ->
                        displayOption.value = option
                        itemSrc.value.getOrNull(0)?.let{
                            contentVM.onVideoStreamChange(it.copy(
                                stream_type = 5,
                                ratio = displayOption.value),
                                ContentType.video_stream_http
                            )
                        }
                    },
                )
            }
        }
    }
}

/**
 * Builds a fresh source item for a stream kind. Every kind starts with a 4:3 ratio. RTB and RTP
 * also start with broadcast casting and an empty ip. RTB starts on channel 1, RTP starts on port
 * 8100, and RTSP and HTTP start with an empty url.
 */
internal fun initialVideoStream(videoStreamType: VideoStreamType) : ItemSrc {
    return when(videoStreamType){
        VideoStreamType.RTB -> {
            ItemSrc(
                ratio = VideoRatio.VIDEO_RATIO_4_3,
                casting = Casting.CASTING_BROADCAST,
                stream_type = 3,
                ip = "",
                channel = 1)
        }
        VideoStreamType.RTP -> {
            ItemSrc(
                ratio = VideoRatio.VIDEO_RATIO_4_3,
                stream_type = 4,
                ip = "",
                port = 8100,
                casting = Casting.CASTING_BROADCAST)
        }
        VideoStreamType.RTSP -> {
            ItemSrc(
                ratio = VideoRatio.VIDEO_RATIO_4_3,
                stream_type = 12,
                url = ""
            )
        }
        VideoStreamType.HTTP -> {
            ItemSrc(
                ratio = VideoRatio.VIDEO_RATIO_4_3,
                stream_type = 5,
                url = ""
            )
        }
    }
}

/**
 * RTB has no editable port. It shows a disabled Port field whose value is worked out from the
 * channel, with the same formula VideoStream uses when it sends the port.
 */
@Composable
internal fun RTB(
    cast : Int,
    onCastChange : (Int) -> Unit,
    ip : String,
    onIpChange : (String) -> Unit,
    channel : Int,
    onChannelChange : (Int) -> Unit,
    displayOption: VideoRatio,
    onDisplayOptionChange: (VideoRatio) -> Unit
){
    Cast(ip,onIpChange,cast,onCastChange)

    Channel(channel,onChannelChange)

    // Channel 1 shows 8100 and channel 64 shows 8226, because each channel step adds 2.
    Port(false, ((channel - 1) * 2 + 8100).toString())

    DisplayRatio(displayOption,onDisplayOptionChange)
}

/**
 * RTP takes the port as text so that the field can show an empty value. Parsing it back into a
 * number is left to the caller's onPortChange.
 */
@Composable
internal fun RTP(
    cast : Int,
    onCastChange : (Int) -> Unit,
    ip : String,
    onIpChange : (String) -> Unit,
    port : String = "",
    onPortChange : (String) -> Unit,
    displayOption: VideoRatio,
    onDisplayOptionChange: (VideoRatio) -> Unit
){
    Cast(ip,onIpChange,cast,onCastChange)

    // This Port is enabled and passes each keystroke straight to onPortChange.
    Port(value = port, onValueChange = onPortChange)

    DisplayRatio(displayOption,onDisplayOptionChange)
}

/**
 * RTSP and HTTP differ only in the type they pass to EnterURL, which decides the label shown
 * before the text.
 */
@Composable
internal fun RTSP(
    value : String,
    onValueChange: (String) -> Unit,
    select: VideoRatio,
    onSelectChange: (VideoRatio) -> Unit,
){
    EnterURL(value,onValueChange, VideoStreamType.RTSP)
    DisplayRatio(select,onSelectChange)
}

@Composable
internal fun HTTP(
    value : String,
    onValueChange: (String) -> Unit,
    select: VideoRatio,
    onSelectChange: (VideoRatio) -> Unit,
){
    EnterURL(value,onValueChange, VideoStreamType.HTTP)
    DisplayRatio(select,onSelectChange)
}

/**
 * Shows one radio row per casting option and marks the row whose index equals cast. Both the row
 * and the radio button report the same index.
 */
@Composable
internal fun Cast(
    ip : String,
    onIpChange : (String) -> Unit,
    cast : Int,
    onCastChange : (Int) -> Unit
) {
    // Index 0 is the broadcast label and index 1 is the multicast label. These positions are what
    // cast is compared against.
    val castItem = listOf(stringResource(R.string.content_video_broadcast), stringResource(R.string.content_video_multicast))

    Column {
        castItem.forEachIndexed { index, cast_string ->
            Row(
                Modifier
                    .fillMaxWidth()
                    .selectable(
                        selected = (cast == index),
                        onClick = { onCastChange(index) }
                    )
                    .padding(horizontal = 16.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                RadioButton(
                    selected = (cast == index),
                    onClick = { onCastChange(index) }
                )
                Text(
                    text = cast_string,
                    modifier = Modifier.padding(start = 16.dp)
                )
            }
        }
        // The IP field appears only when index 1 is selected. Its error shows whenever the text is
        // blank, including before the user has typed anything.
        if(cast == 1){
            CayinLoginTextField(
                title = stringResource(R.string.ip),
                value = ip,
                isError = ip.isBlank(),
                errorMessage = stringResource(R.string.ipEmpty),
                onValueChange = onIpChange,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next)
            )
        }
    }
}

/**
 * select is a channel number from 1 to 64. A value outside that range gives a menu index outside
 * the list.
 */
@Composable
internal fun Channel(
    select : Int,
    onSelectChange: (Int) -> Unit
){
    val channelString = stringResource(R.string.content_video_channel)
    // The list holds 64 entries, numbered 1 to 64 after the localized channel label.
    val channelList = (1..64).map { "$channelString $it"}
    // Menu indices are zero-based, channels start at 1
    CayinDropDownMenu(options = channelList,
        selected = select - 1,
        onSelected = { index ->
            onSelectChange(index + 1)
        }
    )
}

/**
 * When onValueChange is null, as it is for the disabled RTB port, edits are dropped. The error
 * state depends only on whether the text is empty, not on whether it holds a valid number.
 */
@Composable
internal fun Port(
    enabled : Boolean = true,
    value : String = "",
    onValueChange : ((String) -> Unit)? = null,
){
    CayinLoginTextField(
        title = stringResource(R.string.port),
        value = value,
        enabled = enabled,
        isError = value.isEmpty(),
        onValueChange = { input ->
            onValueChange?.invoke(input)
        },
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Decimal, imeAction = ImeAction.Next)
    )
}

/**
 * Offers two choices, 4:3 at index 0 and 16:9 at index 1. Any ratio other than 16:9 is shown as
 * index 0.
 */
@Composable
internal fun DisplayRatio(select : VideoRatio,onSelectChange: (VideoRatio) -> Unit){
    val ratio = stringResource(R.string.content_video_ratio)
    val displayRatio = listOf("$ratio ${stringResource(VideoRatio.VIDEO_RATIO_4_3.resStr)}", "$ratio ${stringResource(VideoRatio.VIDEO_RATIO_16_9.resStr)}")
    CayinDropDownMenu(options = displayRatio,
        selected = if(select == VideoRatio.VIDEO_RATIO_16_9) 1 else 0,
        onSelected = { index ->
            when(index){
                // Any index other than 0 is treated as 16:9.
                0 -> onSelectChange(VideoRatio.VIDEO_RATIO_4_3)
                else -> onSelectChange(VideoRatio.VIDEO_RATIO_16_9)
            }
        }
    )
}

/**
 * Shows a URL field with a protocol label drawn as the leading icon. The label is not part of
 * value, so both validation and callbacks see only the text the user typed.
 */
@Composable
internal fun EnterURL(
    value : String,
    onValueChange: (String) -> Unit,
    type : VideoStreamType
) {
    // Types that have no prefix of their own get an empty label.
    val header = when(type){
        VideoStreamType.RTSP -> "rtsp://"
        VideoStreamType.HTTP -> "https://"
        else -> ""
    }

    // An empty value is not shown as an error. Only non-empty text that fails validURL is flagged.
    CayinTextField(
        value = value,
        leftIcon = { Text(header) },
        isError = !validURL(value) && value.isNotEmpty(),
        errorMessage = stringResource(R.string.error_sch_url_invalid),
        onValueChange = onValueChange,
        keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Uri, imeAction = ImeAction.Next)
    )
}

/**
 * Uses matches() rather than find(), so the whole string must fit Android's WEB_URL pattern. A URL
 * with extra text around it fails.
 */
fun validURL(url: String): Boolean {
    return Patterns.WEB_URL.matcher(url).matches()
}
