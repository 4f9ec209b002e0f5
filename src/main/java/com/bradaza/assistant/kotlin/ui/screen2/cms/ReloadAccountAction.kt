/*
 * Wraps the given reload callback as a function object that forwards each call to it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

class ReloadAccountAction(private val reloadAccount: () -> Unit) : () -> Unit {
    override fun invoke() {
        reloadAccount()
    }
}
