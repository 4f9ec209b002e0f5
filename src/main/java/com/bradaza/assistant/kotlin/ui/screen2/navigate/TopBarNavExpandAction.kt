/*
 * Adapter that forwards each invocation to the supplied expendAccounts callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

internal class TopBarNavExpandAction(
    private val expendAccounts: () -> Unit
) : () -> Unit {

    override fun invoke() {
        expendAccounts()
    }
}
