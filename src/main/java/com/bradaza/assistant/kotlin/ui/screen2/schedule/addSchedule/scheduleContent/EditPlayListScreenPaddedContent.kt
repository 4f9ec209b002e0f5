/*
 * Picks the screen body for the selected playlist. With no items it shows the EmptyFile
 * placeholder; otherwise it shows a white card with rounded upper corners that holds the editable
 * list. The view model and the delete flag are only passed through to
 * EditPlayListScreenCardContent.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EmptyFile
import com.bradaza.assistant.kotlin.ui.theme.CornerUp
import com.bradaza.assistant.kotlin.ui.theme.White
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class EditPlayListScreenPaddedContent(
    val selectedPlayLists: List<ItemSrc>,
    val contentVM: ContentScheduleViewModel,
    val onDeleteDelegate: MutableState<Boolean>
) : @Composable (PaddingValues) -> Unit {

    @Composable
    override fun invoke(values: PaddingValues) {
        if (selectedPlayLists.isEmpty()) {
            EmptyFile()
        } else {
            // Order matters: the scaffold padding insets the card first, then fillMaxSize takes
            // the remaining space, and the last padding narrows the card by 15 dp on each side.
            Card(
                modifier = Modifier
                    .padding(values)
                    .fillMaxSize()
                    .padding(horizontal = 15.dp),
                shape = CornerUp,
                colors = CardDefaults.cardColors(
                    containerColor = White,
                ),
                content = EditPlayListScreenCardContent(selectedPlayLists, contentVM, onDeleteDelegate)
            )
        }
    }
}
