/*
 * Shows the details of one announced skin or clock: an image, title, date, download count and
 * resolution. A view model is built from announceID and skinOrClock, and the screen collects its
 * skin, clock and url flows as Compose state. The same skinOrClock check appears at each field:
 * "AnnounceClock" reads from clock, and any other value, including the default "AnnounceSkin",
 * reads from skin. System back goes through DefaultBackHandler with the modal sheet element and a
 * logging callback, while the top bar calls back directly.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Card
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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.repository.dateFormatter
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.theme.Body2
import com.bradaza.assistant.kotlin.ui.theme.ColorLightBlue
import com.bradaza.assistant.kotlin.ui.theme.Corner
import com.bradaza.assistant.kotlin.ui.theme.Header2
import com.bradaza.assistant.kotlin.ui.theme.Paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.SkinClockViewModel

import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@Composable
fun SkinClockScreen(
    announceID: String,
    skinOrClock: String = "AnnounceSkin",
    back: () -> Unit
) {
    // The remember call has no keys, so this view model is built once for this call site and is
    // kept across recompositions; a later change to announceID or skinOrClock does not build a new
    // one.
    val viewModel by remember { mutableStateOf(SkinClockViewModel(announceID, skinOrClock)) }
    // Each collectAsState recomposes the screen when its flow emits; skin and clock are both
    // collected even though only one of them is shown.
    val skin by viewModel.skin.collectAsState()
    val clock by viewModel.clock.collectAsState()
    val url by viewModel.url.collectAsState()
    val coroutineScope = rememberCoroutineScope()
    // The sheet starts Hidden, and skipHalfExpanded makes it move only between hidden and fully
    // expanded.
    val modalBottomSheetState =
        rememberModalBottomSheetState(ModalBottomSheetValue.Hidden, skipHalfExpanded = true)
    val modalBackNavElement = modalBackNavElement(modalBottomSheetState, coroutineScope)
    // Keyed on back, so this lambda is rebuilt only when a different back callback is passed, and
    // recompositions reuse the same instance.
    val backWithLog = remember(back) {
        {
            Log.d("BACK", "announce patch: back")
            back()
        }
    }
    // DefaultBackHandler receives the element built from the sheet state together with
    // backWithLog; only this path writes the "BACK" log line.
    DefaultBackHandler(
        backNavElement = BackNavElement.default(
            element = modalBackNavElement,
            onBack = backWithLog
        )
    )

    // Shared padding of 15 dp horizontal and 10 dp vertical, reused by the image card, both info
    // rows and the resolution label so they line up.
    val modifier = Modifier.padding(horizontal = 15.dp, vertical = 10.dp)

    // The top bar back button calls back directly, so it skips the log line that backWithLog adds.
    Scaffold(topBar = {
        MyTopAppBar(
            back = { back() },
            title = stringResource(if (skinOrClock == "AnnounceClock") R.string.Clock else R.string.Skin)
        )
    },
        content = { padding ->
            Column(
                modifier = Modifier.padding(padding),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                Card(
                    modifier = modifier
                        .fillMaxWidth()
                        .height(200.dp),
                    shape = Corner,
                    elevation = 3.dp
                ) {
                    // While the url loads, and if loading fails, the same default drawable is
                    // shown; Fit scales the whole image inside the 200 dp card without cropping.
                    AsyncImage(
                        model = ImageRequest.Builder(LocalContext.current)
                            .data(url)
                            .crossfade(true)
                            .build(),
                        contentDescription = null,
                        modifier = Modifier.padding(10.dp),
                        placeholder = painterResource(R.drawable.ic_default_img),
                        error = painterResource(R.drawable.ic_default_img),
                        contentScale = ContentScale.Fit
                    )
                }
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 15.dp)
                        .height(40.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // For example, skinOrClock "AnnounceClock" shows clock.title, and
                    // "AnnounceSkin" or any other string shows skin.title.
                    Text(
                        text = if (skinOrClock == "AnnounceClock") clock.title else skin.title,
                        style = Header2
                    )
                }
                Divider(color = ColorLightBlue)
                // The date of the selected item is formatted with the shared dateFormatter before
                // being passed as text.
                InfoTextRow(
                    modifier = modifier,
                    infoType = stringResource(R.string.Date),
                    info = if (skinOrClock == "AnnounceClock") clock.date.format(dateFormatter) else skin.date.format(dateFormatter)
                )
                InfoTextRow(
                    modifier = modifier,
                    infoType = stringResource(R.string.Downloads),
                    info = if (skinOrClock == "AnnounceClock") clock.downloads.toString() else skin.downloads.toString()
                )
                Text(
                    text = stringResource(R.string.Resolution),
                    modifier = modifier,
                    style = Body2
                )
                // Top padding is 0 dp so the value sits right under the Resolution label, which
                // already has 10 dp below it from the shared modifier.
                Text(
                    text = if (skinOrClock == "AnnounceClock") clock.resolution else skin.resolution,
                    modifier = Modifier.padding(
                        start = 15.dp,
                        end = 15.dp,
                        top = 0.dp,
                        bottom = 10.dp
                    ),
                    style = Paragraph
                )
                Divider(color = ColorLightBlue)
            }
        }
    )
}
