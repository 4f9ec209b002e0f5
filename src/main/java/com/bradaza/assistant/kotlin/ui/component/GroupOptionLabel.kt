/*
 * Renders a single group option's name as plain text in the body2 style. GroupMenuContent builds
 * one of these for every menu item.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.ui.theme.body2
import com.bradaza.assistant.kotlin.viewModel.ver2.GroupOption

internal class GroupOptionLabel(
    private val option: GroupOption,
) {
    @Composable
    operator fun invoke() {

                    Text(
                        text = option.name,
                        style = body2
                    )

    }
}
