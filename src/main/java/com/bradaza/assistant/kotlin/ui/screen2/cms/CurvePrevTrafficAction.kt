/*
 * Calls prevTraffic only when enable is true; otherwise invoking the object does nothing.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

internal class CurvePrevTrafficAction(
    private val enable: Boolean,
    private val prevTraffic: () -> Unit
) {
    operator fun invoke() {
        if (enable) {
            prevTraffic.invoke()
        }
    }
}
