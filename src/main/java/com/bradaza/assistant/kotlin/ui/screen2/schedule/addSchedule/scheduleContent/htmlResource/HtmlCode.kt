/*
 * Shows a given string as plain text inside a card, below a centered top bar with a back arrow
 * whose colors are both set to light, so the bar keeps its color when content scrolls under it.
 * The screen does no navigation itself: a tap on the arrow only calls the caller's back callback.
 * The text is laid out once, with no state of its own, so whatever string the caller passes is
 * what appears.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.htmlResource

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowLeft
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.light
import com.bradaza.assistant.kotlin.ui.theme.title

@Composable
fun HtmlCode(code: String, back : () -> Unit) {
    Scaffold(topBar = {
        CenterAlignedTopAppBar(
            title = {
                Text(text = stringResource(id = R.string.viewer_title),
                    style = title, textAlign = TextAlign.Center)
            },
            navigationIcon = {
                IconButton(onClick = { back() }, modifier = Modifier.padding(start = 9.dp)) {
                    Icon(imageVector = Icons.AutoMirrored.Default.KeyboardArrowLeft,
                        modifier = Modifier.size(35.dp), contentDescription = null, tint = black)
                }
            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = light,
                scrolledContainerColor = light,
            ),
        )
    }) {
        // Padding order matters: the Scaffold's insets come first so the card starts below the
        // bar, then fillMaxSize takes the rest, then the 15/10 dp margin is inset from that area
        // rather than from the screen edges.
        CayinCard(modifier = Modifier
            .padding(it)
            .fillMaxSize()
            .padding(horizontal = 15.dp, vertical = 10.dp)) {
            // The string is shown literally, not parsed or rendered as HTML, so any tags appear as
            // typed.
            Text(text = code, modifier = Modifier.padding(
                horizontal = 18.dp, vertical = 15.dp))
        }
    }
}
