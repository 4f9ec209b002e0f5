/*
 * Singleton callback that ignores every string passed to it.
 */
package com.bradaza.assistant.kotlin.ui.component

internal object TimeTextFieldOnValueChange : (String) -> Unit {
    override fun invoke(it: String) {
        // Input is ignored.
    }

}
