/*
 * Lists each content kind a schedule entry can hold. Each kind pairs a string resource for its
 * broad category with one for its detailed label. JSON text matches these kinds only by their
 * exact lower-case constant name.
 */
package com.bradaza.assistant.kotlin.data.entity.schedule

import com.bradaza.assistant.R

/**
 * addType and typeDetail are string resource ids. video, video_usb, video_avin and the four
 * video_stream kinds share the type_video addType and differ only in typeDetail, so addType alone
 * cannot tell them apart.
 */
enum class ContentType(
    val addType: Int,
    val typeDetail: Int
) {
    skin(R.string.type_skin, R.string.type_skin),
    program(R.string.type_program, R.string.type_program),
    playlist(R.string.type_playlist, R.string.type_playlist),
    video(R.string.type_video, R.string.video_media_files),
    video_youtube(R.string.video_youtube, R.string.video_youtube),
    video_usb(R.string.type_video, R.string.video_USB),
    video_avin(R.string.type_video, R.string.video_input),
    video_stream_rtb(R.string.type_video, R.string.video_network_rtb),
    video_stream_rtp(R.string.type_video, R.string.video_network_rtp),
    video_stream_http(R.string.type_video, R.string.video_network_http),
    video_stream_rtsp(R.string.type_video, R.string.video_network_rtsp),
    image(R.string.type_image, R.string.image_usb),
    image_usb(R.string.type_image, R.string.type_image),
    html_file(R.string.type_html, R.string.type_html),
    html_url(R.string.type_html, R.string.type_html),
    html_qrcode(R.string.type_html, R.string.html_qrcode),
    html_weather(R.string.type_html, R.string.html_weather),
    html_code(R.string.type_html, R.string.html_code),
    html_app(R.string.type_html, R.string.html_app),
    html_xpost(R.string.html_xPost, R.string.html_xPost),
    html_twitter(R.string.html_Twitter, R.string.html_Twitter)
}
