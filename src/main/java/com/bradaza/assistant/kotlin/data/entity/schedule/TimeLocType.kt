/*
 * Lists the schedule modes, each pairing a stored numeric index with a display string resource.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.annotation.Keep
import com.bradaza.assistant.R

@Keep
enum class TimeLocType (val index: Int, val stringRes: Int) {
    TimeModeRunonce(   7,   R.string.mode_once),
    TimeModeDaily(     2,     R.string.mode_daily),
    TimeModeWeekly(    3,   R.string.mode_weekly),
    TimeModeMonthly(   4,   R.string.mode_monthly),
    TimeModeYearly(    5,    R.string.mode_yearly),
    TimeModeLocation(  6, R.string.mode_location);

    companion object {
        /**
         * Scans values() in a linear search, and an unknown index such as 0 or 1 falls back to
         * TimeModeRunonce instead of failing.
         */
        fun fromIndex(index: Int): TimeLocType {
            return values().find { it.index == index } ?: TimeModeRunonce
        }
    }
}
