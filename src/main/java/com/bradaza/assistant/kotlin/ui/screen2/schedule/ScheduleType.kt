/*
 * Lists the kinds of schedule content a ScheduleCard's type can take, each tied to a display-label
 * string resource.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import com.bradaza.assistant.R

/**
 * stringRes is a resource id, not text, so resolve it through Android resources before showing it.
 */
enum class ScheduleType(val stringRes: Int) {
    skin(R.string.type_skin),
    program(R.string.type_program),
    playlist(R.string.type_playlist),
    video(R.string.type_video),
    image(R.string.type_image),
    html(R.string.type_html),
}
