/*
 * Describes video playback settings, with Ratio linking each aspect mode to its ratio text.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentVideo(
    val source: Int,
    val loop_times: Int,
    val random: Int,
    val ratio: Ratio,
    val dsFList: List<String>
) {
    enum class Ratio(val str: String) {
        auto("4:3"), anamorphic("16:9")
    }
}
