/*
 * Composes the playlist editor's centered top app bar, where EditPlayListScreenNavIcon supplies
 * the back button and EditPlayListScreenActions the delete toggle, using the back, selection and
 * onDelete values passed in.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.ui.theme.light

class EditPlayListScreenTopBar(

    private val back: () -> Unit,

    private val selectedPlayLists: List<ItemSrc>,

    private val onDelete: MutableState<Boolean>

) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun Content() {

        // New NavIcon and Actions wrappers are built each time their slots recompose, and they
        // keep no state of their own. Container and scrolled colors are both light, so the bar
        // keeps the same color when content scrolls beneath it.
        CenterAlignedTopAppBar(
            title = lambda2,
            navigationIcon = {

                EditPlayListScreenNavIcon(back).Content()

            },
            actions = {

                with(EditPlayListScreenActions(selectedPlayLists, onDelete)) { Content() }

            },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                containerColor = light,
                scrolledContainerColor = light,
            )
        )

    }

}
