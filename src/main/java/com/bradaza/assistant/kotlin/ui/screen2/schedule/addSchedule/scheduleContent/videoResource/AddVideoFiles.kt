/*
 * Compose screens for picking video files for a schedule and editing the picked list.
 * EditVideoScreen reads the picked and available videos from ContentScheduleViewModel flows, shows
 * the picked ones in a MediaFileList with a delete mode, and opens a bottom sheet holding
 * AddVideoScreen. AddVideoScreen gathers picks in its own list and, on add, hands them back so
 * they are appended to the view model's selection. VideoState keeps duration as whole seconds
 * while MediaState keeps it as an "HH:mm:ss" string, and the conversion functions at the end
 * translate between them. Each row's status icon compares its start and end times with the current
 * UTC time.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons.Filled
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.RemoveCircle
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetContent
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetCorner
import com.bradaza.assistant.kotlin.ui.component.CayinTopAppBar
import com.bradaza.assistant.kotlin.ui.theme.Button
import com.bradaza.assistant.kotlin.ui.theme.Caption
import com.bradaza.assistant.kotlin.ui.theme.Gray
import com.bradaza.assistant.kotlin.utils.removeDuplicateBy
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter

import kotlinx.coroutines.launch

import unnamed.BackNavElement
import unnamed.modalBackNavElement

/**
 * 加入影片
 */
@Composable
fun AddVideoScreen(
    back: () -> Unit,
    resourceVideo: List<VideoState>,
    onVideoAddClick: (List<VideoState>) -> Unit
) {
    // The selection is only handed to onVideoAddClick when the add button is pressed, and cleared
    // then, so files already added do not carry into the next confirmation.
    val videoFiles = remember { mutableStateOf( mutableStateListOf<VideoState>() ) }
    // On add, toList() hands a copy to onVideoAddClick before the same list is cleared, otherwise
    // the callback would hold the very list emptied on the next line. Tapping a resource appends
    // it and then calls removeDuplicateBy on the name, so the pending list is deduplicated by name
    // every time something is picked.
    ButtonSheetContent(
        title = stringResource(id = R.string.video_media_files),
        topBarAction = {
            TextButton(onClick = {
                onVideoAddClick(videoFiles.value.toList())
                videoFiles.value.clear()
                back()
            }) {
                Text(text = stringResource(R.string.btn_add), style = Button)
            }
        },
        preContent = {
            SelectedFileRow(
                selectedFiles = videoFiles.value.toMediaStateList(),
                onFileRemove = { index ->
                    videoFiles.value.remove(videoFiles.value[index])
                }
            )
        },
    ) { innerPadding ->
        MediaFileList(
            modifier = Modifier.padding(innerPadding),
            files = resourceVideo.toMediaStateList(),
            onFilesUpdate = {},
            clickable = true,
            onDelete = false,
            onItemClick = { media ->
                videoFiles.value.add(media.toVideoState())
                videoFiles.value.removeDuplicateBy { it.name }
            }
        )
    }
}

/**
 * Horizontal strip of the files picked so far. Tapping one reports its position in selectedFiles,
 * which AddVideoScreen builds by mapping videoFiles in the same order, so the index also addresses
 * videoFiles.
 */
@Composable
fun SelectedFileRow(
    selectedFiles: List<MediaState>,
    onFileRemove: (Int) -> Unit
) {
    // The same list state drives both the LazyRow and its scrollbar modifier, so the bar follows
    // the scroll position.
    val state = rememberLazyListState()
    Divider()
    Column(modifier = Modifier.padding(vertical = 10.dp)) {
        Text(
            modifier = Modifier.padding(start = 20.dp, bottom = 4.dp),
            text = stringResource(id = R.string.content_media_selected_files)
        )
        LazyRow(
            modifier = Modifier
                .height(50.dp)
                .simpleHorizontalScrollbar(state),
            state = state
        ) {
            // Items have no keys, so removal relies on the index matching the current order of
            // selectedFiles.
            itemsIndexed(
                items = selectedFiles
            ){ index, file: MediaState ->
                MediaFileRow(
                    image = {
                        if (!file.imageUrl.isNullOrBlank()) {
                            // A null or blank URL skips loading and shows the default drawable
                            // directly. Otherwise the same drawable is the placeholder while the
                            // image loads.
                            AsyncImage(
                                modifier = Modifier
                                    .height(40.dp)
                                    .width(54.dp)
                                    .clip(MaterialTheme.shapes.medium),
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(file.imageUrl).crossfade(true).build(),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                placeholder = painterResource(id = R.drawable.playlist_default),
                            )
                        } else {
                            Image(
                                painter = painterResource(id = R.drawable.playlist_default),
                                contentDescription = null,
                                contentScale = ContentScale.Crop
                            )
                        }
                    },
                    title = file.name,
                    duration = file.duration,
                    onItemClick = { onFileRemove(index) },
                    clickable = true,
                )
            }
        }
    }
}

/**
 * Edits the schedule's video list. Picked videos are shown full screen, and the add button slides
 * up a modal sheet for choosing more from the available resources.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)
@Composable
fun EditVideoScreen(
    back: () -> Unit,
    backNavElement: BackNavElement,
    contentVM: ContentScheduleViewModel
) {
    // collectAsState makes the screen recompose whenever the view model emits a new list.
    val selectedVideos: List<VideoState> = contentVM.selectedVideoFileState.collectAsState().value
    val videoResources: List<VideoState> = contentVM.videoFileResourceState.collectAsState().value

    val scope = rememberCoroutineScope()
    // skipHalfExpanded = true makes the sheet go straight between hidden and fully expanded.
    val state = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // show() and hide() on the sheet state suspend, so both helpers launch them in the remembered
    // coroutine scope rather than calling them from the click handlers.
    fun showPage() {
        scope.launch {
            state.show()
        }
    }
    fun hidePage() {
        scope.launch {
            state.hide()
        }
    }
    backNavElement.add(modalBackNavElement(state, scope))

    // Delete mode swaps the title, switches each row's trailing icon to a red remove button, and
    // makes the floating add button do nothing.
    var onDelete by remember { mutableStateOf(false) }
    // New picks are appended after the selection captured at this composition, so files keep their
    // pick order after the existing ones.
    ButtonSheetCorner(
        sheetContent = {
            AddVideoScreen(
                back = {
                    hidePage()
                },
                resourceVideo = videoResources,
                onVideoAddClick = { files ->
                    contentVM.setSelectedVideoFiles(selectedVideos + files)
                }
            )
        },
        sheetState = state
    ) {
        // The floating button only opens the sheet outside delete mode.
        Scaffold(
            topBar = {
                val addTitle = stringResource(R.string.video_media_files)
                val deleteTitle = stringResource(R.string.edit_delete_item_title)
                CayinTopAppBar(
                    title = if (onDelete)
                        deleteTitle
                    else
                        stringResource(id = R.string.edit_add_item_top_bar, addTitle),
                    right = {
                        if (onDelete) {
                            // The Done button is shown whenever delete mode is on, even after the
                            // last file is removed, so the user can always leave the mode.
                            TextButton(onClick = { onDelete = !onDelete }) {
                                Text(text = stringResource(id = R.string.btn_done), style = Button)
                            }
                        } else if (selectedVideos.isNotEmpty()) {
                            // Delete is offered only when something is selected. With an empty
                            // list the right slot stays empty.
                            TextButton(onClick = { onDelete = !onDelete }) {
                                Text(stringResource(R.string.delete))
                            }
                        }
                    },
                    back = back
                )
            },
            floatingActionButton = {
                FloatingActionButton(onClick = { if (!onDelete) showPage() }) {
                    Icon(
                        imageVector = Filled.Add,
                        contentDescription = null
                    )
                }
            }
        ) { padding ->
            Column(
                Modifier
                    .padding(padding)
                    .background(MaterialTheme.colorScheme.surface)
            ) {
                // weight(1f) lets the list take the remaining height. Every edit sends the whole
                // new list back, converting durations from "HH:mm:ss" strings to seconds.
                MediaFileList(
                    modifier = Modifier.weight(1f),
                    files = selectedVideos.toMediaStateList(),
                    onFilesUpdate = { newFiles -> contentVM.setSelectedVideoFiles(newFiles.toVideoStateList()) },
                    onDelete = onDelete,
                )
            }
        }
    }
}

/**
 * Centred default image with the "no files" message, filling all space the modifier allows.
 */
@Composable
fun EmptyFile(
    modifier: Modifier = Modifier
) {
    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.playlist_default),
                contentDescription = null
            )
            Text(
                modifier = Modifier.padding(top = 20.dp),
                text = stringResource(id = R.string.content_media_add_empty)
            )
        }
    }
}

/**
 * Shared list for both the picker and the edit screen. Rows are clickable only when clickable is
 * true. Removal is expressed by passing the reduced list to onFilesUpdate instead of mutating
 * files.
 */
@Composable
fun MediaFileList(
    modifier: Modifier = Modifier,
    files: List<MediaState>,
    onFilesUpdate: (List<MediaState>) -> Unit = {},
    clickable: Boolean = false,
    onDelete: Boolean,
    onItemClick: (MediaState) -> Unit = {}
) {
    LazyColumn(
        modifier = modifier.padding(horizontal = 16.dp)
    ) {
        // The index is unused. Rows are matched to files by the captured file value.
        itemsIndexed(
            items = files
        ) { _, file ->
            MediaFileRow(
                image = {
                    if (!file.imageUrl.isNullOrBlank()) {
                        // The Box stacks the status icon over the thumbnail. Rows without an image
                        // URL get neither a thumbnail nor a status icon.
                        Box {
                            // fillMaxSize(0.7f) takes 70% of the space the Box is given, inside 5
                            // dp of padding.
                            AsyncImage(
                                modifier = Modifier
                                    .padding(5.dp)
                                    .fillMaxSize(0.7f)
                                    .clip(MaterialTheme.shapes.small),
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(file.imageUrl).crossfade(true).build(),
                                contentDescription = null,
                                contentScale = ContentScale.Crop,
                                placeholder = painterResource(id = R.drawable.playlist_default),
                            )
                            LaunchIcon(
                                resourceStart = file.start,
                                resourceEnd = file.end
                            )
                        }
                    }
                },
                trailingIcon = {
                    if (onDelete) {
                        // files - file drops the first element equal to file, so with equal
                        // duplicates only one is removed per tap.
                        Icon(
                            modifier = Modifier.clickable { onFilesUpdate(files - file) },
                            imageVector = Filled.RemoveCircle,
                            contentDescription = "Remove",
                            tint = Color.Red
                        )
                    } else {
                        // Outside delete mode every row shows a drag icon.
                        Icon(
                            painter = painterResource(id = R.drawable.drag),
                            contentDescription = "Drag"
                        )
                    }
                },
                title = file.name,
                duration = file.duration,
                clickable = clickable,
                onItemClick = { onItemClick(file) }
            )
        }
    }
}

/**
 * Fixed 70 dp row made of optional slots. A null slot is simply not drawn. The click modifier is
 * attached only when clickable is true, so other rows take no touches.
 */
@Composable
fun MediaFileRow(
    image: @Composable (() -> Unit)? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    title: String? = null,
    duration: String? = null,
    clickable: Boolean = false,
    onItemClick: () -> Unit = {}
) {
    Row(
        modifier = if (clickable) Modifier
            .height(70.dp)
            .clickable(onClick = { onItemClick() })
        else Modifier.height(70.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        image?.invoke()
        // weight(1f) lets the text column absorb the free width, pushing the trailing icon to the
        // right edge.
        Column(
            modifier = Modifier.weight(1f).padding(start = 8.dp)
        ) {
            title?.let {
                Text(
                    text = it,
                    style = Caption
                )
            }
            duration?.let {
                Text(
                    text = it,
                    color = Gray,
                    style = Caption
                )
            }
        }
        trailingIcon?.invoke()
    }
}

/**
 * Draws one of four status drawables, chosen by getResourceStatus from the resource's start and
 * end times.
 */
@Composable
fun LaunchIcon(
    resourceStart: LocalDateTime? = null,
    resourceEnd: LocalDateTime? = null
) {
    val status = getResourceStatus(resourceStart, resourceEnd)
    val resourceIcon =
        when (status) {
            ResourceStatus.ENABLED -> R.drawable.launched_green
            ResourceStatus.DISABLED -> R.drawable.launch_gray
            ResourceStatus.EXPIRED -> R.drawable.launch_red
            ResourceStatus.UNSET -> R.drawable.launch_notset
        }
    Image(
        painter = painterResource(resourceIcon),
        contentDescription = null,
    )
}

/**
 * Compares the current time taken in UTC with start and end, so both are read as UTC times. With
 * start 10:00 and end 12:00, 09:00 gives DISABLED, 11:00 gives ENABLED and 13:00 gives EXPIRED. A
 * time exactly equal to start is neither before nor after it, so with both set it falls through to
 * EXPIRED, and with only start set it gives DISABLED.
 */
fun getResourceStatus(start: LocalDateTime?, end: LocalDateTime?): ResourceStatus {
    val now = LocalDateTime.now(ZoneId.of("UTC"))
    val status: ResourceStatus = if (start == null && end == null) {
        ResourceStatus.UNSET
    } else if (start != null && end == null) { // 現在UTC時間與開始使用時間比較
        if (now.isAfter(start))
            ResourceStatus.ENABLED
        else
            ResourceStatus.DISABLED
    } else if (start == null && end != null) { // 現在UTC時間與結束使用時間比較
        if (now.isBefore(end))
            ResourceStatus.ENABLED
        else
            ResourceStatus.EXPIRED
    } else {
        // Reached only when neither value is null, since the earlier branches took every null
        // case.
        if (now.isBefore(start!!)) {
            ResourceStatus.DISABLED
        } else if (now.isAfter(start)
            && now.isBefore(end!!)
        ) {
            ResourceStatus.ENABLED
        } else {
            ResourceStatus.EXPIRED
        }
    }
    return status
}

/**
 * Turns stored seconds into display text. For example, 3725 becomes "01:02:05". A null duration
 * stays null.
 */
fun List<VideoState>.toMediaStateList(
    formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
) = this.map { video ->
    MediaState(
        name = video.name,
        imageUrl = video.imageUrl,
        duration = video.duration?.toFormatString(formatter = formatter),
        isFiles = video.isFiles,
        start = video.start,
        end = video.end
    )
}

/**
 * Reverse of toMediaStateList. For example, "01:02:05" parses back to 3725 seconds.
 */
fun List<MediaState>.toVideoStateList() = this.map { file ->
    VideoState(
        name = file.name,
        imageUrl = file.imageUrl,
        duration = file.duration?.toSecondOfDay(),
        isFiles = file.isFiles,
        start = file.start,
        end = file.end
    )
}

/**
 * Single-item form of toMediaStateList, with the same formatting.
 */
fun VideoState.toMediaState(
    formatter: DateTimeFormatter = DateTimeFormatter.ofPattern("HH:mm:ss")
) = MediaState(
    name = name,
    imageUrl = imageUrl,
    duration = duration?.toFormatString(formatter = formatter),
    isFiles = isFiles,
    start = start,
    end = end
)
/**
 * Single-item form of toVideoStateList, used when a tapped row is added to the pending picks.
 */
fun MediaState.toVideoState() = VideoState(
    name = name,
    imageUrl = imageUrl,
    duration = duration?.toSecondOfDay(),
    isFiles = isFiles,
    start = start,
    end = end
)

/**
 * LocalTime.ofSecondOfDay accepts only 0 to 86399, so a negative duration or one of a day or more
 * throws DateTimeException.
 */
private fun Int.toFormatString(formatter: DateTimeFormatter): String {
    return LocalTime.ofSecondOfDay(this.toLong()).format(formatter)
}

/**
 * LocalTime.parse expects ISO local time such as "01:02:05". Any other text throws
 * DateTimeParseException. The default "HH:mm:ss" output of toFormatString parses back cleanly.
 */
private fun String.toSecondOfDay(): Int {
    return LocalTime.parse(this).toSecondOfDay()
}

/**
 * 在內容底部畫出水平捲軸，長度與位置依可見項目而定
 */
fun Modifier.simpleHorizontalScrollbar(
    state: LazyListState,
    height: Float = 12f,
    color: Color = Color.LightGray
): Modifier = composed {
    // Content is drawn first so the bar lies on top of it.
    drawWithContent {
        drawContent()
        val layoutInfo = state.layoutInfo
        val visibleItems = layoutInfo.visibleItemsInfo
        // Skips drawing while nothing is laid out, which also keeps the division by
        // totalItemsCount from dividing by zero.
        if (visibleItems.isNotEmpty() && layoutInfo.totalItemsCount > 0) {
            // Every item is given an equal share of the width. With a width of 300 px, 10 items
            // and items 3 to 5 visible, each share is 30 px, and the bar starts at x = 90 with a
            // width of 90, its height in pixels at the bottom edge.
            val itemWidth = size.width / layoutInfo.totalItemsCount
            drawRect(
                color = color,
                topLeft = Offset(visibleItems.first().index * itemWidth, size.height - height),
                size = Size(visibleItems.size * itemWidth, height)
            )
        }
    }
}
