/*
 * Renders the read-only text field that anchors the group dropdown inside an exposed dropdown menu
 * box. It shows the chosen group's name, or the hint when nothing valid is selected. Typed input
 * is ignored, and the field's laid-out size goes into menuSize. The trailing arrow reads the same
 * expanded state as the menu, so the two change together.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.fillMaxWidth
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
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.lightGray
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.GroupOption

internal class GroupDropDownField(
    private val scope: ExposedDropdownMenuBoxScope,
    private val menuSize: MutableState<Size>,
    private val options: List<GroupOption>,
    private val selected: Int,
    private val hint: String,
    private val enable: Boolean,
    private val textStyle: TextStyle,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke() {

            // An out-of-range selected value, such as -1, or 3 with three options, makes getOrNull
            // return null, so the hint text is shown instead.
            TextField(

                modifier = with(scope) {
                    // menuAnchor exists only in the dropdown box scope, which is why this chain is
                    // built inside with(scope). It ties the menu's position and opening to this
                    // field.
                    Modifier
                        .fillMaxWidth()
                        .onGloballyPositioned(
                            remember(menuSize) {
                                // Keyed on menuSize, so recompositions reuse the same listener
                                // object instead of building a new one.
                                GroupMenuSizeListener(menuSize)
                            }
                        )
                        .menuAnchor()
                },
                enabled = enable,
                readOnly = true,
                value = options.getOrNull(selected)?.name ?: hint,
                onValueChange = GroupDropDownNoOpChange,
                textStyle = textStyle,
                trailingIcon = { GroupDropDownArrow(expanded)() },
                colors = TextFieldDefaults.colors(
                    disabledTextColor = lightGray,
                    focusedContainerColor = white,
                    unfocusedContainerColor = white,
                    disabledContainerColor = blueGrey,
                    disabledIndicatorColor = white,
                    focusedIndicatorColor = white,
                    unfocusedIndicatorColor = white,
                )

            )

    }
}
