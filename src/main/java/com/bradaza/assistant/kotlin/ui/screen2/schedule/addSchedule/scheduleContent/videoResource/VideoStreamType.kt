/*
 * Lists the network stream protocols, each with the string resource ID used for its label.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import com.bradaza.assistant.R

enum class VideoStreamType(val string: Int) {
	RTB(R.string.video_network_rtb),
	RTP(R.string.video_network_rtp),
	RTSP(R.string.video_network_rtsp),
	HTTP(R.string.video_network_http)
}
