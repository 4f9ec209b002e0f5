/*
 * Image playback orders with labels. The adapter stores the zero-based ordinal, so Forward is 0.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import androidx.annotation.StringRes
import com.bradaza.assistant.R

enum class ImageSequence (
    @StringRes val str: Int
) {
    Forward(R.string.media_forward),
    Backward(R.string.media_backward),
    Random(R.string.media_random);
}
