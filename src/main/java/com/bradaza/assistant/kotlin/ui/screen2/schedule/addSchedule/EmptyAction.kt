/*
 * A zero-argument callback whose invoke does nothing when called.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

private object EmptyAction : Function0<Unit> {
    override fun invoke() {
        // No operation
    }
}
