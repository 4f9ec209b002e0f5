/*
 * Renders the row at one index of a lazy list as a MediaFileRow. The row shows the item's name
 * with a shared leading icon and the delete button as trailing content, and a click forwards the
 * item to onItemClick.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.MediaFileRow

/**
 * The row's own entry comes from items, while the delete action copies and trims playLists at the
 * same index, so the two lists must line up.
 */
class PlayListListIndexedItemContent(
    val items: List<ItemSrc>,
    val clickable: Boolean,
    val onDelete: Boolean,
    val playLists: List<ItemSrc>,
    val onPlayListUpdate: Function1<List<ItemSrc>, Unit>,
    val onItemClick: Function1<ItemSrc, Unit>
) : @Composable LazyItemScope.(Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]

        MediaFileRow(
            fileName = item.name,
            leadingContent = ComposableSingletonsPlaylistResourceKt.lambda_7,
            trailingContent = PlayListListDeleteButtonContent(onDelete, playLists, index, onPlayListUpdate),
            clickable = clickable,
            onItemClick = PlayListListItemClickAction(onItemClick, item)
        )
    }
}
