/*
 * Composable slot that renders the given hint as plain text, with no field value involved.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class TimeTextFieldContent(private val hint: String) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(hint)
    }

}
