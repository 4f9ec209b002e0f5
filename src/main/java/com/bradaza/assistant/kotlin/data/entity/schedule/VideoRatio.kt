/*
 * Aspect-ratio choices, each pairing its JSON text with an Android string resource for display.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.bradaza.assistant.R

enum class VideoRatio(val jsonString: String, val resStr: Int) {
    VIDEO_RATIO_AUTO("auto", R.string.media_auto),
    VIDEO_RATIO_4_3("4:3", R.string.media_four_three),
    VIDEO_RATIO_16_9("anamorphic", R.string.media_anamorphic),
}
