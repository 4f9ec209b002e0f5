package com.bradaza.assistant.kotlin.ui.component

import com.bradaza.assistant.R

/**
 * Pairs each time unit with the string resource id held in str.
 */
enum class TextFiledTimeType(val str: Int) {
    Hour(R.string.hour),
    Minute(R.string.minute),
    Second(R.string.second)
}
