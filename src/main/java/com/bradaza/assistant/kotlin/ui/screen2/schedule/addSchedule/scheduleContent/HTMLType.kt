/*
 * Lists the HTML content kinds offered in the schedule dropdown, each with a label and a string
 * resource id. Declaration order matters, because HTMLResource drops the last two entries (Twitter
 * and XPost) to hide them by default.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent

import com.bradaza.assistant.R

enum class HTMLType(
    val string:String,
    val strRes:Int,
) {
    File(
        string = "File",
        strRes = R.string.html_file,
    ),
    URL(
        string = "URL",
        strRes = R.string.content_video_URL,
    ),
    Weather(
        string = "Weather",
        strRes = R.string.html_weather,
    ),
    QRCode(
        string = "QR Code",
        strRes = R.string.html_qrcode,
    ),
    HTMLCode(
        string = "HTML Code",
        strRes = R.string.html_code,
    ),
    APP(
        string = "APP",
        strRes = R.string.html_app,
    ),
    Twitter(
        string = "Twitter",
        strRes = R.string.html_Twitter
    ),
    XPost(
        string = "XPost",
        strRes = R.string.html_xPost
    )
}
