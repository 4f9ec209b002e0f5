/*
 * Wraps a back callback as a Function0 that forwards each invocation to it.
 */
package com.bradaza.assistant.kotlin.ui.screen

internal class BackClickHandler(
    private val back: Function0<Unit>
) : Function0<Unit> {
    override fun invoke() {
        back()
    }
}
