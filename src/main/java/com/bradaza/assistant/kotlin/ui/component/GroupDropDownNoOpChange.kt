/*
 * Ignores text changes for the read-only group field.
 */
package com.bradaza.assistant.kotlin.ui.component

internal object GroupDropDownNoOpChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
