/*
 * Wraps onRefreshClick so that invoking the object calls it directly.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

internal class CurveCardRefreshAction(private val onRefreshClick: () -> Unit) {
    operator fun invoke() = onRefreshClick()
}
