/*
 * Image scaling modes, each with a label string. The adapter stores them one-based, so
 * Proportional is 1.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.annotation.StringRes
import com.bradaza.assistant.R

enum class ImageMaxpect(
    @StringRes val str: Int
){
    Proportional(R.string.media_proportional),
    NonProportional(R.string.media_nonProportional),
    OriginalSize(R.string.media_originalSize)
}
