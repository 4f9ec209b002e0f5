/*
 * Draws the back navigation icon button for the playlist editor's top bar.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class EditPlayListScreenNavIcon(

    private val back: () -> Unit

) {

    @Composable
    fun Content() {

        // remember keyed on back reuses the same wrapper until a different back function is
        // supplied, and the 9 dp start padding offsets the icon from the bar edge.
        IconButton(

            onClick = remember(back) { EditPlayListScreenBackButton(back) },

            modifier = Modifier.padding(start = 9.dp),

            content = lambda3

        )
    }
}
