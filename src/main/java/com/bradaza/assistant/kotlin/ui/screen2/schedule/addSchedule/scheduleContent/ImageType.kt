/*
 * Image source choices, where declaration order sets the dropdown indices and File comes first.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.R

enum class ImageType (val strRes:Int){
    File(strRes = R.string.video_media_files),
    USB(strRes = R.string.image_usb),
}
