/*
 * Draws a horizontally scrollable row of playback tabs whose selection is 1-based for callers and
 * 0-based inside the tab row. Callers pass the current 1-based selection and get the clicked tab's
 * 1-based number back through onTagClick; when disabled, every tab ignores clicks and its
 * indicator and text turn gray.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Divider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRowDefaults
import androidx.compose.material3.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import com.bradaza.assistant.kotlin.ui.theme.caption

@Composable
fun PlaybackTag(
    enable: Boolean,
    tagCount:Int,
    selectedTag: Int,
    onTagClick: (Int)->Unit
) {
    val playbackString = stringResource(id = R.string.sch_playback)
    // selectedTag must lie between 1 and tagCount, because selectedTag-1 is both the row's
    // selected index and the index into tabPositions; for example, selectedTag 2 of 3 underlines
    // the second tab, index 1.
    ScrollableTabRow(
        selectedTabIndex = selectedTag-1,
        modifier = Modifier.fillMaxWidth(),
        containerColor = Color.Transparent,
        edgePadding = 0.dp,
        indicator = { tabPositions ->
            TabRowDefaults.Indicator(
                modifier = Modifier.tabIndicatorOffset(
                    tabPositions[selectedTag-1]
                ),
                color = if (enable) blue else lightGray
            )
        },
        divider = {
            Divider(
                modifier = Modifier.height(0.dp)
            )
        },
        tabs = {
            repeat(tagCount){ index ->
                val text = if (tagCount == 1) playbackString else "$playbackString  ${index+1}"
                // Keyed on the callback and the index, so each tab keeps the same click lambda
                // across recompositions until either changes; clicking index 0 reports 1.
                val onClick = remember(onTagClick, index) {
                    {
                        onTagClick(index+1)
                    }
                }
                // Text is blue only when the tab is selected and the row is enabled; a single tab
                // shows the bare string, while several tabs show the string followed by 1 through
                // tagCount.
                Tab(selected = selectedTag-1 == index,
                    onClick = onClick,
                    enabled = enable,
                    text = {
                        Text(
                            text = text,
                            style = caption,
                            color = if (selectedTag-1 == index && enable)
                                blue else lightGray
                        )
                    }
                )
            }
        }
    )
}
