/*
 * A singleton no-argument action that does nothing, for places that require a callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

object NoOpAction : () -> Unit {
    override fun invoke() {
        // Intentionally does nothing
    }
}
