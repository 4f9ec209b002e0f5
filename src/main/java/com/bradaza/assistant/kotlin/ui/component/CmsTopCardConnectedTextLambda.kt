/*
 * Keeps nullable connected and disconnected counts and hands them unchanged to ConnectedText when
 * invoked.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.Composable

internal class CmsTopCardConnectedTextLambda(
    private val connected: Int?,
    private val disConnected: Int?,
) {
    @Composable
    operator fun invoke() {
        ConnectedText(connected = connected, disConnected = disConnected)
    }
}
