/*
 * Draws the top bar's action area for the playlist editor, switching between a button that enters
 * delete mode and one that cancels it, based on the shared onDelete flag.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc

class EditPlayListScreenActions(

    private val selectedPlayLists: List<ItemSrc>,

    private val onDelete: MutableState<Boolean>

) {

    @Composable
    fun RowScope.Content() {

        // With no selected items neither button is shown, so delete mode can't be entered from an
        // empty list.
        if (selectedPlayLists.isNotEmpty()) {

            // Reading onDelete.value here makes this recompose whenever the flag changes, which
            // swaps the button.
            when (onDelete.value) {

                true -> {

                    // remember keyed on the state object keeps one callback instance until a
                    // different MutableState is passed in.
                    TextButton(

                        onClick = remember(onDelete) { EditPlayListScreenCancelDelete(onDelete) },

                        content = lambda4

                    )

                }

                false -> {

                    IconButton(

                        onClick = remember(onDelete) { EditPlayListScreenStartDelete(onDelete) },

                        content = lambda5

                    )

                }

            }

        }

    }

}
