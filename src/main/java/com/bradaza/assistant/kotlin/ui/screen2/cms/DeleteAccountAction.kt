/*
 * Wraps the given delete callback as a function object that forwards each call to it unchanged.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

class DeleteAccountAction(private val deleteAccount: () -> Unit) : () -> Unit {
    override fun invoke() {
        deleteAccount()
    }
}
