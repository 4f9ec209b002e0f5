/*
 * Exercises the content side of schedules against a local CMS server, which setUp starts on a free
 * port and logs into before every test and tearDown stops after it. save sends a one-item default
 * schedule through ActionScheduleViewModel and returns whichever message the view model posts.
 * Each check therefore reads as either the refusal string or the success string. Other checks call
 * ContentScheduleViewModel's edit handlers directly, and the YouTube helpers as pure functions.
 * The last test writes through the schedule API, reads the raw JSON the server keeps and then
 * reads it back through the API.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.schedule.Casting
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageEffect
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageMaxpect
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageSequence
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.VideoRatio
import com.bradaza.assistant.kotlin.utils.convertYoutubeUrlToEmbeddedUrl
import com.bradaza.assistant.kotlin.utils.extractMuteParam
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URL

/** The content rules of a schedule: stream URL/IP checks, YouTube embed and mute, the adapters' JSON. */
@RunWith(RobolectricTestRunner::class)
class ContentRulesTest {
    private val cms = StandIns.cms()
    private var port = 0

    @Before
    fun setUp() {
        port = cms.start(0)
        StandIns.app()
        assertTrue(StandIns.login(port, id = 1).connectResult)
    }

    @After
    fun tearDown() = cms.stop()

    /** Saves a default schedule of one item: the app's refusal message, or success. */
    private fun save(type: ContentType, item: ItemSrc): Int {
        // Area 0 throughout, the same playback area the raw read in the last test asks for.
        val vm = ActionScheduleViewModel(0, "Hall")
        vm.editDefaultSchedule(ScheduleResp.Data.Schedule.Default(content_type = type, item_src = listOf(item)))
        // The answer may arrive later, so the test polls for either event. One of them being set
        // is what lets the !! on the next line hold.
        StandIns.waitFor { vm.actionFail.value != null || vm.actionSuccess.value != null }
        return (vm.actionFail.value ?: vm.actionSuccess.value)!!.peekContent()
    }

    @Test
    fun streamUrlAndIpChecks() {
        val url = R.string.error_sch_url_invalid
        val ip = R.string.error_sch_ip_Invalid
        // A bare scheme is refused, and so is an rtsp link for the HTTP type, while https passes.
        // For RTSP, a bare scheme is refused and a host with a path is accepted.
        assertEquals(url, save(ContentType.video_stream_http, ItemSrc(url = "http://")))
        assertEquals(url, save(ContentType.video_stream_http, ItemSrc(url = "rtsp://cam/live")))
        assertEquals(R.string.success, save(ContentType.video_stream_http, ItemSrc(url = "https://cam/live")))
        assertEquals(url, save(ContentType.video_stream_rtsp, ItemSrc(url = "rtsp://")))
        assertEquals(R.string.success, save(ContentType.video_stream_rtsp, ItemSrc(url = "rtsp://10.0.0.5/ch1")))
        val multicast = ItemSrc(casting = Casting.CASTING_MULTICAST, port = 8100)
        assertEquals(ip, save(ContentType.video_stream_rtb, multicast.copy(ip = "300.1.1.1")))
        assertEquals(ip, save(ContentType.video_stream_rtp, multicast))
        assertEquals(R.string.success, save(ContentType.video_stream_rtp, multicast.copy(ip = "239.0.0.1")))
        assertEquals(R.string.success, save(ContentType.video_stream_rtb, ItemSrc(casting = Casting.CASTING_BROADCAST)))
        // A link that is not a YouTube one is reported with the URL message.
        assertEquals(url, save(ContentType.video_youtube, ItemSrc(url = "https://example.com/watch")))

        // the stream editor's rules: RTP broadcast drops the address, stream types are fixed
        val content = ContentScheduleViewModel(Graph.application, playback = 0, group = "Hall")
        // The editor rebuilds the item rather than keeping what is passed. The RTP broadcast entry
        // ends with its casting plus type 4, port 8100 and a 4:3 ratio.
        content.onVideoStreamChange(ItemSrc(casting = Casting.CASTING_BROADCAST, ip = "239.0.0.1"), ContentType.video_stream_rtp)
        assertEquals(ItemSrc(stream_type = 4, casting = Casting.CASTING_BROADCAST, port = 8100, ratio = VideoRatio.VIDEO_RATIO_4_3),
            content.itemSrc.value[0])
        // The stream type passed in is replaced by the one the content type fixes, so 5 becomes 12
        // for RTSP, and the URL starts as the bare scheme.
        content.onVideoStreamChange(ItemSrc(stream_type = 5), ContentType.video_stream_rtsp)
        assertEquals(ItemSrc(stream_type = 12, url = "rtsp://", ratio = VideoRatio.VIDEO_RATIO_4_3), content.itemSrc.value[0])
    }

    @Test
    fun youtubeEmbedAndMute() {
        // Both link forms become an embed link built from the video id. The playlist takes the
        // list parameter when there is one and the id otherwise. Mute defaults to 1 unless the
        // link sets it.
        assertEquals("https://www.youtube.com/embed/abc123?rel=0&loop=1&playlist=abc123&mute=1&autoplay=1&",
            convertYoutubeUrlToEmbeddedUrl("https://www.youtube.com/watch?v=abc123"))
        assertEquals("https://www.youtube.com/embed/abc123?rel=0&loop=1&playlist=PL9&mute=0&autoplay=1&",
            convertYoutubeUrlToEmbeddedUrl("https://www.youtube.com/watch?v=abc123&list=PL9&mute=0"))
        assertEquals("https://www.youtube.com/embed/xyz?rel=0&loop=1&playlist=xyz&mute=1&autoplay=1&",
            convertYoutubeUrlToEmbeddedUrl("https://youtu.be/xyz"))
        // Only an explicit 0 unmutes. Any other value, such as 7, reads as 1.
        assertEquals(0, extractMuteParam("https://youtu.be/xyz?mute=0"))
        assertEquals(1, extractMuteParam("https://youtu.be/xyz?mute=7"))

        val content = ContentScheduleViewModel(Graph.application, playback = 0, group = "Hall")
        // The handler keeps the link as typed in url, stores its embed form in emurl and takes
        // mute from the link.
        content.onYouTubeLinkChange("https://youtu.be/xyz?mute=0")
        assertEquals(ItemSrc(mute = 0, url = "https://youtu.be/xyz?mute=0",
            emurl = "https://www.youtube.com/embed/xyz?rel=0&loop=1&playlist=xyz&mute=0&autoplay=1&"), content.itemSrc.value[0])
    }

    @Test
    fun imageEffectAndVideoAdaptersJson() = runBlocking {
        val api = Graph.scheduleService!!.scheduleApi
        val token = Graph.nowAccount.value!!.token
        val image = ItemSrc(duration = 5, sequence = ImageSequence.Backward, maxpect = ImageMaxpect.OriginalSize,
            effect = listOf(ImageEffect.Wipe_Right, ImageEffect.Fade_In, ImageEffect.Random), dsFList = listOf("menu.jpg"))
        val stream = ItemSrc(stream_type = 4, casting = Casting.CASTING_MULTICAST, ip = "239.0.0.1", port = 8100,
            ratio = VideoRatio.VIDEO_RATIO_16_9)
        api.editEmergencySchedule(token, "Hall", 0, ScheduleResp.Data.Schedule.Emergency(content_type = ContentType.image, item_src = listOf(image)))
        api.editDefaultSchedule(token, "Hall", 0, ScheduleResp.Data.Schedule.Default(content_type = ContentType.video_stream_rtp, item_src = listOf(stream)))

        // A plain GET bypasses the app's JSON adapters, so the assertions see the values actually
        // written for the image enums, the stream ratio and the casting.
        val raw = URL("http://127.0.0.1:$port/assistant/v2.0/$token/cms/group/Hall/schedules/playback/0").readText()
        assertTrue(raw, raw.contains("\"effect\":[1,10,255]"))
        assertTrue(raw, raw.contains("\"sequence\":1") && raw.contains("\"maxpect\":3"))
        assertTrue(raw, raw.contains("\"ratio\":\"anamorphic\"") && raw.contains("\"casting\":1"))

        // Reading through the API must return items equal to the ones sent, so each adapter reads
        // back what it writes. The server returns default and emergency whatever month is asked
        // for.
        val read = api.schedules(token, "Hall", 0, "20261201", "20261231").getOrThrow().data!!.schedule
        assertEquals(listOf(image), read.emergency.item_src)
        assertEquals(listOf(stream), read.default.item_src)
    }
}
