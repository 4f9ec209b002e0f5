/*
 * Names four cases: add or edit, each in a default or emergency form.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

enum class SheepType {
    AddDefault,
    AddEmergency,
    EditDefault,
    EditEmergency,
}
