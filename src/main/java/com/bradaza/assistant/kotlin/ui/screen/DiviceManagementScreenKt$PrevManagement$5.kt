/*
 * Callback that accepts one String argument and simply discards it.
 */
package com.bradaza.assistant.kotlin.ui.screen

private object PrevManagementStringNoOp : (String) -> Unit {
    override fun invoke(value: String) {}
}
