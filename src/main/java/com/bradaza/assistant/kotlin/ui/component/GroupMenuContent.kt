/*
 * Emits one menu item per group option, in list order. Each item shows an optional icon and the
 * option's name, is disabled when the option is unavailable, and is indented 8 dp per level. For
 * example, level 2 gives 16 dp. Clicking an item passes its index to onSelected and then closes
 * the menu.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.viewModel.ver2.GroupOption

internal class GroupMenuContent(
    private val options: List<GroupOption>,
    private val optionsIcon: List<Int>,
    private val onSelected: (Int) -> Unit,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {

        options.forEachIndexed { index, option ->
            DropdownMenuItem(
                leadingIcon = if (optionsIcon.isNotEmpty()) {
                    @Composable { GroupOptionIcon(optionsIcon, index)() }
                } else {
                    null
                },
                text = { GroupOptionLabel(option)() },
                enabled = option.available,
                onClick = remember(onSelected, index, expanded) {
                    GroupOptionSelect(onSelected, index, expanded)
                },
                // Indent each option by its nesting level
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 8.dp * option.level)
            )
        }

    }
}
