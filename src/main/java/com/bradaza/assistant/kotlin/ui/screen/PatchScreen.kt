/*
 * Shows the details of one patch announcement. It builds a PatchViewModel for the given ID and
 * collects its patch state, so the screen recomposes on each new value. A Scaffold holds a top bar
 * titled by patch type, an optional bottom button that asks the view model to download the release
 * note, and a column with date, size, optional description and note sections, and a lazy list of
 * supported version ranges. Back presses go to a handler built from the sheet state, the scope and
 * a fallback that calls back; VersionCard draws one entry of the version list.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Divider
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.ui.component.AssistantButton
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.component.PatchCard
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.ui.theme.button
import com.bradaza.assistant.kotlin.ui.theme.colorLightBlue
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.PatchViewModel
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@Composable
fun PatchScreen(
    announceID: String,
    back: () -> Unit,
) {
    // remember has no key, so the view model is built once, from the announceID seen on the first
    // composition, and is reused on every recomposition.
    val patchViewModel by remember { mutableStateOf(PatchViewModel(announceID)) }
    val context = LocalContext.current
    val itemPadding: Modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)
    // collectAsState subscribes to the patch flow; each emitted value becomes the new patch and
    // triggers recomposition of the readers below.
    val patch by patchViewModel.patch.collectAsState()
    val sheetScope = rememberCoroutineScope()
    // The sheet starts hidden, and skipHalfExpanded lets it move only between hidden and fully
    // expanded.
    val sheetState = rememberModalBottomSheetState(initialValue = ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    // Only a type equal to AnnounceType.Patch.ordinal gets the plain patch title; any other value,
    // including one that matches no entry, gets the critical patch title.
    val titleId = if (patch.type == AnnounceType.Patch.ordinal)  R.string.patch else  R.string.criticalPatch
    // The modal element made from sheetState and sheetScope goes to BackNavElement.default along
    // with the lambda that logs and calls back.
    DefaultBackHandler(
        BackNavElement.default(modalBackNavElement(sheetState, sheetScope)) {
            Log.d("BACK", "announce patch: back")
            back()
        }
    )
    Scaffold(
        topBar = {
            MyTopAppBar(
                back = back,
                title = stringResource(titleId),
            )
        },
        bottomBar = {
            patch.pdfUrl?.let {
                // The button is added only when pdfUrl is non-null and non-empty; otherwise the
                // bottom bar is left empty.
                if (it.isNotEmpty()) {
                    val itemModifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 15.dp, end = 15.dp, bottom = 18.dp)
                    AssistantButton(
                        modifier = itemModifier,
                        text = stringResource(R.string.ReleaseNote),
                        onClick = {
                            patch.pdfUrl?.let {
                                // pdfUrl is read and checked again when the click happens, because
                                // patch may have changed since this button was composed.
                                if (it.isNotEmpty()) patchViewModel.downloadNote(context, it)
                            }
                        },
                    )
                }
            }
        },
        content = {
            Column(
                modifier = Modifier.padding(it)
            ) {
                PatchCard(patch.title, patch.recommend)
                // The date is shown through its toString, so its format is whatever that type
                // produces.
                InfoTextRow(itemPadding, stringResource(R.string.Date), patch.date.toString())
                InfoTextRow(itemPadding, stringResource(R.string.FileSize), patch.fileSize)
                // The description heading, text and divider appear only for a non-empty
                // description.
                if (patch.description.isNotEmpty()) {
                    Column {
                        Text(
                            text = stringResource(R.string.Description),
                            modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                            style = body2,
                        )
                        Text(
                            text = patch.description,
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                            style = paragraph,
                        )
                        Divider(
                            color = colorLightBlue,
                        )
                    }
                }
                if (patch.note?.isNotEmpty() == true) {
                    Column {
                        Text(
                            text = stringResource(R.string.Note),
                            modifier = Modifier.padding(start = 15.dp, top = 10.dp),
                            style = body2,
                        )
                        Text(
                            text = patch.note!!,
                            modifier = Modifier.padding(horizontal = 15.dp, vertical = 8.dp),
                            style = paragraph,
                        )
                        Divider(
                            color = colorLightBlue,
                        )
                    }
                }
                val supportVersionList = patch.supportVersion
                LazyColumn (
                    contentPadding = PaddingValues(14.dp)
                ) {
                    // A null key lets the list identify items by position, and a null contentType
                    // puts all items in one type. Each item joins startVersion and endVersion with
                    // a comma, for example 1.0 and 2.0 become "1.0,2.0", and passes device as the
                    // label.
                    items(
                        count = supportVersionList.size,
                        key = null,
                        contentType = { null },
                        itemContent = { index ->
                            val supportVersion = supportVersionList[index]
                            VersionCard("${supportVersion.startVersion},${supportVersion.endVersion}", supportVersion.device)
                        }
                    )
                }
            }
        },
    )
}

/**
 * Draws one full-width card row with the label at the start and the version text at the end.
 */
@Composable
fun VersionCard(
    version: String,
    cmsType: String,
) {
    ContainerCard (modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 17.dp, end = 9.dp, top = 10.dp, bottom = 10.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(text = cmsType, style = header2)
            // With SpaceBetween, the first text goes to the start, the last text to the end, and
            // this 1 dp spacer takes a share of the space between them.
            Spacer(modifier = Modifier.size(1.dp))
            Text(
                text = version,
                style = button,
            )
        }
    }
}
