/*
 * Calls nextTraffic only when enable is true; otherwise invoking the object does nothing.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

internal class CurveNextTrafficAction(
    private val enable: Boolean,
    private val nextTraffic: () -> Unit
) {
    operator fun invoke() {
        if (enable) {
            nextTraffic.invoke()
        }
    }
}
