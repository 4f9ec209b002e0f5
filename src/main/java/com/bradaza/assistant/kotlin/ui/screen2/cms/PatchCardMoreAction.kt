/*
 * Wraps onMoreClick so that invoking the object calls it unchanged.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

internal class PatchCardMoreAction(private val onMoreClick: () -> Unit) {
    operator fun invoke() = onMoreClick.invoke()
}
