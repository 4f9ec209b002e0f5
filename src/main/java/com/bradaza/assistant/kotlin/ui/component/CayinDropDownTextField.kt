/*
 * Draws the read-only text field that anchors an exposed dropdown menu and shows the current
 * choice. It displays the option at `selected`, or `hint` when there is none, with the matching
 * icon in front and an arrow behind. It also writes its measured size into the shared `menuSize`
 * state. `expanded` is read here only by the arrow; opening and closing are left to the caller's
 * menu box.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBoxScope
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.text.TextStyle
import androidx.compose.foundation.layout.fillMaxWidth
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import com.bradaza.assistant.kotlin.ui.theme.white

class CayinDropDownTextField(
    private val optionsIcon: List<Int>,
    private val scope: ExposedDropdownMenuBoxScope,
    private val menuSize: MutableState<Size>,
    private val options: List<String>,
    private val selected: Int,
    private val hint: String,
    private val enable: Boolean,
    private val textStyle: TextStyle,
    private val expanded: MutableState<Boolean>

) {

    @Composable
    operator fun invoke() {
        // The leading slot is left empty when `optionsIcon` is empty; otherwise the icon shown is
        // the one at index `selected`.
        val selectOptionAction =
            if (optionsIcon.isNotEmpty()) (@Composable { OptionIconContent(optionsIcon, selected)() }) else null

        // Keyed on the state object, so the same listener instance is reused across recompositions
        // until a different `menuSize` is passed.
        val onMenuSizeListener = remember(menuSize) { CayinMenuSizeListener(menuSize) }

        @OptIn(ExperimentalMaterial3Api::class)
        val modifier = with(scope) {
            Modifier
                .fillMaxWidth()
                .onGloballyPositioned(onMenuSizeListener)
                .menuAnchor()
        }

        // Any index outside `options` falls back to the hint, e.g. -1, or 3 with three options.
        val textFieldValue = options.getOrNull(selected) ?: hint

        // The indicator colours all match the white container, so no underline shows; a disabled
        // field gets a blue-grey background.
        @OptIn(ExperimentalMaterial3Api::class)
        val textFieldColors = TextFieldDefaults.colors(
            disabledTextColor = lightGray,
            focusedContainerColor = white,
            unfocusedContainerColor = white,
            disabledContainerColor = blueGrey,
            focusedIndicatorColor = white,
            unfocusedIndicatorColor = white,
            disabledIndicatorColor = white
        )
        val icon = @Composable { ExpandArrowIcon(expanded)() }

        // Because the field is read-only and `onValueChange` discards input, the shown text
        // changes only through `options` or `selected`.
        @OptIn(ExperimentalMaterial3Api::class)
        TextField(
            value = textFieldValue,
            onValueChange = EmptyStringConsumer,
            modifier = modifier,
            enabled = enable,
            readOnly = true,
            textStyle = textStyle,
            leadingIcon = selectOptionAction,
            trailingIcon = icon,
            colors = textFieldColors
        )

    }
}
