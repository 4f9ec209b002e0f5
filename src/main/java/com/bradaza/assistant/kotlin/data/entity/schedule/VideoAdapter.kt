/*
 * Moshi adapter methods that convert VideoRatio to and from its jsonString and Casting to and from
 * its ordinal.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class VideoAdapter {
    @FromJson
    fun ratioFromJson(ratio: String) = when {
        // Unknown strings fall back to auto, so "21:9" is read as VIDEO_RATIO_AUTO and written
        // back as "auto".
        ratio == VideoRatio.VIDEO_RATIO_AUTO.jsonString -> VideoRatio.VIDEO_RATIO_AUTO
        ratio == VideoRatio.VIDEO_RATIO_4_3.jsonString -> VideoRatio.VIDEO_RATIO_4_3
        ratio == VideoRatio.VIDEO_RATIO_16_9.jsonString -> VideoRatio.VIDEO_RATIO_16_9
        else -> VideoRatio.VIDEO_RATIO_AUTO
    }

    @ToJson
    fun ratioToJson(ratio: VideoRatio) = ratio.jsonString

    @FromJson
    fun castingFromJson(casting: Int) = when {
        // Matching is by ordinal, so reordering Casting changes the numbers, and an unmatched
        // value such as 7 yields null.
        casting == Casting.CASTING_BROADCAST.ordinal -> Casting.CASTING_BROADCAST
        casting == Casting.CASTING_MULTICAST.ordinal -> Casting.CASTING_MULTICAST
        else -> null
    }

    @ToJson
    fun castingToJson(casting: Casting) = casting.ordinal
}
