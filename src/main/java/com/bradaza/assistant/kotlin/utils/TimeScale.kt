/*
 * Enumerates two time scale options for callers to choose from.
 */
package com.bradaza.assistant.kotlin.utils

enum class TimeScale {
    OneMinOneHour, FiveMinSixHour
}
