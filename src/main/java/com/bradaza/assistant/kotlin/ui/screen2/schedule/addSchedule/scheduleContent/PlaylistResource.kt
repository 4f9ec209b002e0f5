/*
 * Shows and edits the playlists chosen for a schedule. The chosen list lives in
 * ContentScheduleViewModel as playListSelect. PlaylistResource summarizes that selection and opens
 * the editor through onListsClick. EditPlayListScreen lists the selection, deletes from it in a
 * delete mode, and hosts a bottom sheet where AddPlaylistScreen picks more from playListsResource.
 * Every change goes back through contentVM.selectPlayList as a whole new list, and the screens
 * redraw from the collected flows.
 */
@file:OptIn(ExperimentalMaterialApi::class, ExperimentalMaterial3Api::class)

package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material.icons.filled.Queue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetContent
import com.bradaza.assistant.kotlin.ui.component.ButtonSheetCorner
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.component.DottedLineBox
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.simpleHorizontalScrollbar
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

import unnamed.BackNavElement
import unnamed.modalBackNavElement

/**
 * Entry field on the schedule form: an empty selection shows a dotted placeholder and a non-empty
 * one shows a one-line card of names, and both call onListsClick.
 */
@Composable
fun PlaylistResource(
    contentVM: ContentScheduleViewModel,
    onListsClick: () -> Unit
) {
    // Collected as State so the field recomposes whenever the view model publishes a new
    // selection.
    val playListSelect = contentVM.playListSelect.collectAsState()
    Column(modifier = Modifier) {
        if (playListSelect.value.isEmpty()) {
            // The whole placeholder box is the tap target, so the editor can be opened even when
            // nothing is selected.
            DottedLineBox(Modifier.clickable {
                onListsClick()
            }) {
                Icon(
                    modifier = Modifier
                        .size(20.dp)
                        .align(Alignment.Center)
                        .alpha(0.6f),
                    imageVector = Icons.Filled.Queue,
                    contentDescription = ""
                )
            }
        } else
            ContainerCard(onClick = onListsClick) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // Names are joined with the default ", " separator, so playlists A, B and C
                    // show as "A, B, C"; a longer text is cut to one line with an ellipsis.
                    androidx.compose.material.Text(
                        text = playListSelect.value.map { it.name }.joinToString(),
                        modifier = Modifier
                            .weight(1F)
                            .padding(horizontal = 18.dp, vertical = 15.dp),
                        style = body1,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                    // The trailing arrow marks the card as leading to another screen.
                    Image(
                        painterResource(id = R.drawable.arrow_right),
                        contentDescription = null,
                        modifier = Modifier.padding(end = 8.dp)
                    )
                }
            }
    }
}

/**
 * Editor for the chosen playlists: it lists them, toggles a delete mode, and opens a bottom sheet
 * to add more from the available resources.
 */
@Composable
fun EditPlayListScreen(
    back: () -> Unit,
    backNavElement: BackNavElement,
    contentVM: ContentScheduleViewModel
) {
    // The value is read during composition, so the callbacks below capture the selection as of
    // this composition and are rebuilt when the flow emits.
    val playListSelect = contentVM.playListSelect.collectAsState().value
    val playListsResource = contentVM.playListsResource.collectAsState().value
    val scope = rememberCoroutineScope()
    // Starts hidden, so the sheet appears only after the floating action button calls showPage.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Passes this sheet state and coroutine scope into backNavElement through modalBackNavElement.
    backNavElement.add(modalBackNavElement(sheetState, scope))
    // Delete mode is local UI state, not kept in the view model; while true, rows get delete
    // buttons and the add button is hidden.
    var onDelete by remember {
        mutableStateOf(false)
    }
    // Added picks go after the current selection via List plus, which keeps order and does not
    // drop duplicates: a selection of [A] plus added [B, A] gives [A, B, A].
    ButtonSheetCorner(
        sheetContent = {
            AddPlaylistScreen(
                back = { hidePage(scope, sheetState) },
                playlistResource = playListsResource,
                onPlaylistAddClick = { addedPlayLists ->
                    contentVM.selectPlayList(playListSelect + addedPlayLists)
                }
            )
        },
        sheetState = sheetState
    ) {
        // Deleting writes the shortened list to the view model; when that list is empty, delete
        // mode is switched off, because the toggle that could end it is no longer shown.
        Scaffold(
            topBar = {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = back) {
                        Icon(imageVector = Icons.Filled.ArrowBack, contentDescription = null)
                    }
                    Text(
                        text = stringResource(id = R.string.type_playlist),
                        modifier = Modifier.weight(1F)
                    )
                    // The delete toggle is shown only while something is selected; onDelete is
                    // cleared when the last entry is deleted.
                    if (playListSelect.isNotEmpty()) {
                        // Flips delete mode; pressing it again leaves the mode without deleting
                        // anything.
                        IconButton(onClick = { onDelete = !onDelete }) {
                            Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                        }
                    }
                }
            },
            floatingActionButton = {
                if (!onDelete) {
                    // The picker is offered only outside delete mode, so adding and deleting never
                    // overlap.
                    FloatingActionButton(onClick = { showPage(scope, sheetState) }) {
                        Icon(imageVector = Icons.Filled.Add, contentDescription = null)
                    }
                }
            }
        ) { paddingValues ->
            PlayListList(
                modifier = Modifier.padding(paddingValues),
                playLists = playListSelect,
                onPlayListUpdate = {
                    contentVM.selectPlayList(it)
                    if (it.isEmpty()) onDelete = false
                },
                onDelete = onDelete
            )
        }
    }
}

/**
 * sheetState.show suspends, so it is launched in the composition's scope from the click handler.
 */
private fun showPage(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    // Expands fully: the sheet state skips the half expanded state.
    scope.launch { sheetState.show() }
}

/**
 * Collapses the sheet the same way showPage opens it; the picker uses it as its back action,
 * including right after Add.
 */
private fun hidePage(scope: CoroutineScope, sheetState: ModalBottomSheetState) {
    scope.launch { sheetState.hide() }
}

/**
 * Picker in the bottom sheet: taps on available playlists build a pending list, shown in a
 * removable row, and Add hands a copy of it to onPlaylistAddClick.
 */
@Composable
fun AddPlaylistScreen(
    back: () -> Unit,
    playlistResource: List<ItemSrc>,
    onPlaylistAddClick: (List<ItemSrc>) -> Unit
) {
    // The list is remembered across recompositions and cleared after Add, so items already
    // added do not carry into the next confirmation.
    val selectedPlayLists by
        remember { mutableStateOf(mutableStateListOf<ItemSrc>()) }

    // Add sends a toList copy before clear, so the receiver keeps the items after the pending
    // state list is emptied; back then hides the sheet.
    ButtonSheetContent(
        title = stringResource(id = R.string.type_playlist),
        topBarAction = {
            TextButton(
                onClick = {
                    onPlaylistAddClick(selectedPlayLists.toList())
                    selectedPlayLists.clear()
                    back()
                },
                content = { Text(text = "Add") }
            )
        },
        preContent = {
            SelectedPlaylistRow(selectedPlaylist = selectedPlayLists) {
                // Removes by position, so when the same playlist was picked twice only the tapped
                // entry goes.
                selectedPlayLists.removeAt(it)
            }
        }
    ) {
        // Positional arguments: the available playlists, no update callback, clickable rows,
        // delete buttons off. Each tap appends the item, so tapping one playlist twice adds it
        // twice.
        PlayListList(
            Modifier.padding(it),
            playlistResource,
            {},
            true,
            false
        ) { item ->
            selectedPlayLists.add(item)
        }
    }
}

/**
 * Horizontal strip of pending picks under a divider, each with a close button that reports its
 * index.
 */
@Composable
fun SelectedPlaylistRow(
    selectedPlaylist: List<ItemSrc>,
    removePlaylist: (Int) -> Unit
) {

    // The LazyRow and the scrollbar modifier share this state, so the bar tracks the row's scroll
    // position.
    val lazyListState = rememberLazyListState()
    Divider()
    Column(Modifier.padding(vertical = 10.dp)) {
        Text(
            text = stringResource(id = R.string.content_playlist_selected),
            modifier = Modifier.padding(start = 20.dp, bottom = 4.dp)
        )
        // A fixed 50dp height keeps the strip from growing with its content.
        LazyRow(
            modifier = Modifier
                .height(50.dp)
                .simpleHorizontalScrollbar(lazyListState),
            state = lazyListState
        ) {
            // Indexes come from the current list, so after a removal the remaining items are
            // renumbered on recomposition.
            itemsIndexed(selectedPlaylist) { index, item ->
                Row(
                    modifier = Modifier.padding(horizontal = 4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // A null name shows as an empty label.
                    Text(text = item.name ?: "")
                    IconButton(onClick = { removePlaylist(index) }) {
                        Icon(imageVector = Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
    }
}


/**
 * Shared row list: clickable routes row taps to onItemClick, and onDelete adds a per-row delete
 * button that reports the list without that item to onPlayListUpdate.
 */
@Composable
fun PlayListList(
    modifier: Modifier = Modifier,
    playLists: List<ItemSrc>,
    onPlayListUpdate: (List<ItemSrc>) -> Unit = {},
    clickable: Boolean = false,
    onDelete: Boolean,
    onItemClick: (ItemSrc) -> Unit = {}
) {
    LazyColumn(modifier.padding(horizontal = 16.dp)) {
        itemsIndexed(playLists) { _, item ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(enabled = clickable) { onItemClick(item) }
                    .padding(vertical = 12.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(text = item.name ?: "", modifier = Modifier.weight(1F))
                if (onDelete) {
                    // List minus drops only the first element equal to item: [A, B, A] minus A
                    // gives [B, A].
                    IconButton(onClick = { onPlayListUpdate(playLists - item) }) {
                        Icon(imageVector = Icons.Filled.Delete, contentDescription = null)
                    }
                }
            }
        }
    }
}
