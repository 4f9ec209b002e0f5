/*
 * Declares four playlist item kinds as plain constants with no behavior.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

enum class PlayListType {
    Image, Video, PlayList, HtmlCode
}
