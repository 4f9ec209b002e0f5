/*
 * Function object that forwards each call to the supplied back callback.
 */
package com.bradaza.assistant.kotlin.ui.screen

internal class SmpDetailMenuBack(
    private val back: () -> Unit
) : () -> Unit {
    override fun invoke() {
        back()
    }
}
