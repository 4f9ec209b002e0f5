/*
 * Draws the trailing delete button for one row only while delete mode is on. Pressing it removes
 * the entry at this index through PlayListListRemoveItemAction, which reports the shorter list.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

internal class PlayListListDeleteButtonContent(
    val onDelete: Boolean,
    val playLists: List<ItemSrc>,
    val index: Int,
    val onPlayListUpdate: Function1<List<ItemSrc>, Unit>
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        if (onDelete) {
            IconButton(
                onClick = PlayListListRemoveItemAction(playLists, index, onPlayListUpdate),
                content = ComposableSingletonsPlaylistResourceKt.lambda_8
            )
        }
    }
}
