/*
 * Draws one playlist entry in a lazy list as a folder image; tapping it passes that entry's index
 * to the remove callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

@Composable
fun LazyItemScope.PlaylistItemContent(items: List<ItemSrc>, removePlaylist: (Int) -> Unit, index: Int) {
    // index must lie within items, or this lookup throws.
    val src = items[index]
    // Keyed on both the callback and the index, so recompositions reuse one click object until
    // either of them changes.
    val onClick = remember(removePlaylist, index) { PlaylistRemoveClick(removePlaylist, index) }
    Image(
        painter = painterResource(R.drawable.folder),
        contentDescription = null,
        modifier = Modifier
            .clickable(onClick = onClick)
            .padding(start = 10.dp, bottom = 4.dp)
            .size(width = 88.89.dp, height = 70.dp)
    )
}
