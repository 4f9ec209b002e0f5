/*
 * Composable supporting-text slot: in the error state it draws the error message, and without an
 * error it draws the hint for an empty value.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CayinTextFieldAltSupportingText(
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
            // A non-empty value without an error leaves this slot blank.
            if (value.isEmpty())
                Text(text = hint)
        }
    }
}
