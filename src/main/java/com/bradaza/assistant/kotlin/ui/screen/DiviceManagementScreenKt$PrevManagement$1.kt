/*
 * Empty no-argument callback; calling it has no effect at all.
 */
package com.bradaza.assistant.kotlin.ui.screen

private object PrevManagementNoOp1 : () -> Unit {
    override fun invoke() {}
}
