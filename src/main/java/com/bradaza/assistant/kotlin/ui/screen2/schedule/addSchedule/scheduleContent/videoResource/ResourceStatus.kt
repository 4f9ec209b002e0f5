/*
 * Enumerates the four statuses a resource can have: unset, enabled, disabled or expired.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

enum class ResourceStatus {
    UNSET,
    ENABLED,
    DISABLED,
    EXPIRED
}
