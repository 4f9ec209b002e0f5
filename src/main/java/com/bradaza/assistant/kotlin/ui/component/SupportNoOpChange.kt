/*
 * A change handler that drops every string it receives, so the field's value stays unchanged.
 */
package com.bradaza.assistant.kotlin.ui.component

internal object SupportNoOpChange : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
