/*
 * Wraps a supplied callback so that each invocation forwards to it.
 */
package com.bradaza.assistant.kotlin.ui.component

internal class CmsTopCardFilterClickLambda(
    private val filterClick: () -> Unit,
) : () -> Unit {
    override fun invoke(
    ) {
        filterClick()
    }
}
