/*
 * Each call flips the shared upload-curve visibility state, which recomposes any composable
 * reading it.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.runtime.MutableState

internal class CurveCardToggleUploadAction(private val showUploadCurve: MutableState<Boolean>) {
    operator fun invoke() = showUploadCurve.value.let { showUploadCurve.value = !it }
}
