/*
 * Holds one video entry: a name, image URL and file flag, plus an optional duration and start and
 * end times that default to null.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import java.time.LocalDateTime

data class VideoState(
	val name       : String,
	val imageUrl   : String,
	val isFiles    : Boolean,
	val duration   : Int? = null,

	val start: LocalDateTime? = null,
	val end   : LocalDateTime? = null,

)
