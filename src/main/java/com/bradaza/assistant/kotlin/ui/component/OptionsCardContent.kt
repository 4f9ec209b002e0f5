/*
 * Lists string options as full-width text buttons in a lazy column and reports a tap by its index.
 * Selecting calls onSelected first and then sets the shared expanded state to false, so the caller
 * learns the choice before anything keyed to that state collapses.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.colorBlack

internal class OptionsCardContent(
    private val options: List<String>,
    private val onSelected: (Int) -> Unit,
    private val expanded: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        LazyColumn {
            // No keys are given, so items are identified by position, and index is what onSelected
            // receives: tapping the third option passes 2.
            itemsIndexed(options) { index, option ->
                val onClick = remember(onSelected, index, expanded) {
                    {
                        onSelected(index)
                        // Closing runs after onSelected, so the callback still sees the state as
                        // open.
                        expanded.value = false
                    }
                }
                // The first option cannot be selected.
                TextButton(
                    onClick = onClick,
                    enabled = index > 0,
                    colors = ButtonDefaults.textButtonColors(
                        contentColor = colorBlack
                    )
                ) {
                    Text(text = option, modifier = Modifier.fillMaxWidth(), style = body1)
                }
            }
        }
    }
}
