/*
 * Builds one menu row per option, each with a label, an optional icon and a click action. The
 * click reports the row's index and closes the menu.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

class CayinDropdownItems(
    private val options: List<String>,
    private val optionsIcon: List<Int>,
    private val enable: Boolean,
    private val onSelected: (Int) -> Unit,
    private val expanded: MutableState<Boolean>
) {

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(dropdownScope: ColumnScope) {
        options.forEachIndexed { index, option ->

            val itemActionIcon =
                if (optionsIcon.isNotEmpty()) (@Composable { OptionIconItem(optionsIcon, index)() }) else null

            // The action is rebuilt only when `onSelected`, `index` or `expanded` change; a fresh
            // lambda passed as `onSelected` on each recomposition rebuilds it.
            val itemClickAction = remember(onSelected, index, expanded) {
                SelectItemAction(onSelected, index, expanded)
            }

            // The "Not set" check is a case-sensitive substring match, so "Not set yet" is
            // disabled too; `enable == false` disables every row.
            DropdownMenuItem(
                text = { OptionLabel(option)() },
                onClick = itemClickAction,
                modifier = Modifier.fillMaxWidth(),
                // options labelled "Not set" can't be picked
                enabled = !option.contains("Not set") && enable,
                leadingIcon = itemActionIcon
            )
        }
    }
}
