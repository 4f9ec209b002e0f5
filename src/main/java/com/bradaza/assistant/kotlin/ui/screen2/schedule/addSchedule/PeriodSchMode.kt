/*
 * Add and Edit are the two values of this mode enum.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

enum class PeriodSchMode {
    Add, Edit
}
