/*
 * No-op callback for slots that require a () -> Unit action.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

internal class PrevNavBarEmptyAction : () -> Unit {
    override fun invoke() {}
}
