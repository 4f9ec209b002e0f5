/*
 * Trailing action slot of a media list row, chosen in a fixed order. In delete mode it shows a
 * delete IconButton wired to MediaFileDeleteClick. Otherwise non-file items get nothing, and file
 * items get a LaunchIcon built from item.start and item.end. The delete flag, list and index are
 * captured when the row is built, so a delete click removes by the position the row had at that
 * time.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

internal class MediaFileItemActions(
    private val onDelete: Boolean,
    private val item: MediaState,
    private val files: List<MediaState>,
    private val index: Int,
    private val onFilesUpdate: Function1<List<MediaState>, Unit>
) : Function2<Composer, Int, Unit> {
    override fun invoke(composer: Composer, i: Int) {
        // Skips only when i masked with 0xb equals 2 and the composer is skipping, for example i =
        // 2.
        if ((i and 0xb) == 2 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1569125353,
                    i,
                    -1,
                    "com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.MediaFileList.<anonymous>.<anonymous>.<anonymous> (AddVideoFiles.kt:312)"
                )
            }
            // Delete mode takes precedence over item type, so a file item shows the delete button
            // instead of its launch icon while onDelete is true.
            if (onDelete) {
                composer.startReplaceableGroup(-2077110833)
                IconButton(
                    onClick = MediaFileDeleteClick(
                        files,
                        index,
                        onFilesUpdate
                    ), content = `ComposableSingletons$AddVideoFilesKt`.`lambda-6`, composer = composer
                    , i = 196608, i2 = 30
                )
                composer.endReplaceableGroup()
            } else if (!item.isFiles) {
                // The empty branch still gets its own group key, so this slot keeps a distinct
                // entry for non-file items.
                composer.startReplaceableGroup(-2077110280)
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-2077110250)
                LaunchIcon(item.start, item.end, composer, 72, 0)
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
