/*
 * Composable slot that draws the error message only in the error state. Without an error it draws
 * no text, whatever the value holds.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal class CayinTextFieldErrorText(
    private val isError: Boolean,
    private val errorMessage: String,
    private val value: String
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (isError)
            Text(text = errorMessage)
        else
            value.isEmpty()
    }
}
