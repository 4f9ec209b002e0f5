/*
 * Holds connected and disconnected counts and, when invoked in composition, draws them through
 * ConnectedText.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.Composable

internal class AllPlayerConnectedTextLambda(
    private val connected: Int,
    private val disConnected: Int,
) {
    @Composable
    operator fun invoke() {
        ConnectedText(connected = connected, disConnected = disConnected)
    }
}
