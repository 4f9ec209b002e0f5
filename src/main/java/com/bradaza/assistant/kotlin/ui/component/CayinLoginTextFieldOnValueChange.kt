/*
 * Function object that forwards each new text value, unchanged, to the wrapped callback.
 */
package com.bradaza.assistant.kotlin.ui.component

internal class CayinLoginTextFieldOnValueChange(
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        onValueChange(it)
    }

}
