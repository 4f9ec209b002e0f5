/*
 * Draws a centered top app bar with a fixed title and a back button, and an action that toggles
 * the shared delete flag. The action appears only when the edit list has entries. While the flag
 * is off, a delete icon sets it; while it is on, a confirm text button clears it. The flag lives
 * in onDeleteState, so other code reading the same state sees each change.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.light

/**
 * Top bar for the video list screen, including the delete action state.
 */
internal class EditVideoTopBar(
    private val back: () -> Unit,
    private val editVideoList: List<VideoState>,
    private val onDeleteState: MutableState<Boolean>
): @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Container and scrolled colors are the same, so the bar keeps one color when content
        // scrolls under it.
        val colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
            containerColor = light,
            scrolledContainerColor = light
        )

        CenterAlignedTopAppBar(
            title = {
                editVideoTitle()
            },
            navigationIcon = {
                IconButton(
                    onClick = { back() },
                    modifier = Modifier.padding(start = 9.dp)
                ){
                    backIcon()
                }
            },
            actions = {
                if (editVideoList.isNotEmpty()){
                    // The flag is read on each recomposition, so flipping it through the setter
                    // swaps which of the two buttons is shown.
                    if (editVideoScreenDeleteShown(onDeleteState)){
                        TextButton(
                            onClick = {setEditVideoScreenDeleteShown(onDeleteState, false) }
                        ) {
                            deleteConfirmText()
                        }
                    }else{
                        IconButton(
                            onClick = { setEditVideoScreenDeleteShown(onDeleteState, true)}
                        ) {
                            deleteIcon()
                        }
                    }
                }

            },
            colors = colors
        )
    }
}
