/*
 * Wraps a single integer code for a reboot, with no other fields.
 */
package com.bradaza.assistant.kotlin.data.entity.smp

data class SmpReboot(
    val code: Int
)
