/*
 * Thumbnail for one media row, loaded asynchronously at a fixed 88.89 by 50 dp with
 * ContentScale.Fit. File items load item.imageUrl with a crossfade and fall back to the default
 * image. Other items request no URL and use the folder drawable.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import android.util.Log
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.bradaza.assistant.R

internal class MediaFileItemImage(
    private val item: MediaState
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Logs the URL on every composition, including for non-file items whose URL is never
        // requested.
        Log.d("CHECK66", "MediaFileList: ${item.imageUrl}")
        val imageModifier = Modifier.size(
            width = 88.89.dp,
            height = 50.dp
        )
        AsyncImage(
            model = ImageRequest.Builder(LocalContext.current)
                .data(if (item.isFiles) item.imageUrl else "")
                .crossfade(true)
                .build(),
            contentDescription = null,
            modifier = imageModifier,
            placeholder = painterResource(id = if (item.isFiles) R.drawable.ic_default_img else R.drawable.folder),
            error = painterResource(id = if (!item.isFiles) R.drawable.folder else R.drawable.ic_default_img),
            contentScale = ContentScale.Fit
        )
    }
}
