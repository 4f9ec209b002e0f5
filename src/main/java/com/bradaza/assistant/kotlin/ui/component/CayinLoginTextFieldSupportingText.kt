/*
 * Composable supporting-text slot that shows the error message while in error; otherwise it shows
 * the hint only if the value is empty.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CayinLoginTextFieldSupportingText(
    private val isError: Boolean,
    private val errorMessage: String,
    private val value: String,
    private val hint: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (isError) {
            Text(text = errorMessage)
        } else {
            // With no error and a non-empty value, this slot draws nothing.
            if (value.isEmpty())
                Text(text = hint)
        }
    }
}
