/*
 * Singleton callback that discards each value passed to it.
 */
package com.bradaza.assistant.kotlin.ui.component

internal object DateTextFieldOnValueChange : (String) -> Unit {
    override fun invoke(it: String) {
        // Input is ignored.
    }

}
