/*
 * Shows one selected media entry as a thumbnail that Coil loads from its imageUrl with a
 * crossfade. Tapping the thumbnail removes the entry. The tap runs SelectedFileRemoveAction, which
 * passes the item's index to onFileRemove.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import coil.compose.AsyncImage
import coil.request.ImageRequest

import com.bradaza.assistant.R

private class SelectedFileItemContent(
    private val items: List<MediaState>,
    private val onFileRemove: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        val i = index

        // remember is keyed on both the callback and the index, so a new action is built only when
        // either one changes. The placeholder and the error painter resolve to the same drawable:
        // the default image for files and the folder icon otherwise.
        AsyncImage(
            modifier = Modifier
                .clickable(onClick = remember(onFileRemove, i) { SelectedFileRemoveAction(onFileRemove, i) })
                .padding(start = 10.dp, bottom = 4.dp)
                .size(88.89f.dp, 70.dp),
            model = ImageRequest.Builder(LocalContext.current)
                .data(item.imageUrl)
                .crossfade(true)
                .build(),
            contentDescription = null,
            placeholder = painterResource(id = if (item.isFiles) R.drawable.ic_default_img else R.drawable.folder),
            error = painterResource( id = if (!item.isFiles) R.drawable.folder else R.drawable.ic_default_img),
            contentScale = ContentScale.Fit
        )
    }
}
