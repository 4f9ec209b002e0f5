/*
 * Each call flips the shared download-curve visibility state, which recomposes any composable
 * reading it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

internal class CurveCardToggleDownloadAction(private val showDownloadCurve: MutableState<Boolean>) {
    operator fun invoke() = showDownloadCurve.value.let { showDownloadCurve.value = !it }
}
