/*
 * Function object that passes every incoming string straight through to the given callback.
 */
package com.bradaza.assistant.kotlin.ui.component

internal class CayinTextFieldAltOnValueChange(
    private val onValueChange: (String) -> Unit
) : (String) -> Unit {
    override fun invoke(it: String) {
        onValueChange(it)
    }

}
