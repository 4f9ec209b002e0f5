/*
 * Groups an image item's duration, background, sequence, maxpect, effect codes and dsFList
 * entries.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

data class ContentImage(
    val duration: Int,
    val background: String,
    val sequence: Int,
    val maxpect: Int,
    val effect: List<Int>,
    val dsFList: List<String>
)
