/*
 * Maps each video casting mode to a string resource label.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.bradaza.assistant.R

enum class Casting(val resStr: Int) {
    CASTING_BROADCAST(R.string.content_video_broadcast),
    CASTING_MULTICAST(R.string.content_video_multicast)
}
