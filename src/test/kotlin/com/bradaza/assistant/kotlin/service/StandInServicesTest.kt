/*
 * Calls the app's service classes directly over HTTP against a CmsStub on a local port and checks
 * that each endpoint's answer decodes into the expected typed fields. setUp prepares the app
 * through StandIns, starts a fresh stub and builds the base URL that every service here is built
 * from; tearDown stops that stub after each test. Each call's result is unwrapped with getOrThrow,
 * so a transport or decoding failure fails the test instead of producing a code to compare. Most
 * tests first get a token through token(), because the other endpoints take it as their first
 * argument.
 */
package com.bradaza.assistant.kotlin.service

import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.service.announce.AnnounceApi
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.service.schedule.ScheduleService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.Aes
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CmsStub

/** The app's own service classes against the stand-ins of stubs/: typed answers for each endpoint. */
@RunWith(RobolectricTestRunner::class)
class StandInServicesTest {
    /**
     * Set again in setUp before every test, so state the stub records, such as reboots or added
     * schedules, never carries over between tests.
     */
    private lateinit var cms: CmsStub
    private lateinit var base: String

    @Before
    fun setUp() {
        StandIns.app()
        cms = StandIns.cms()
        // The port that start returns goes into the base URL, so every service built from base
        // reaches this test's stub.
        base = Graph.baseUrl(HttpChannel.HTTP, "127.0.0.1", cms.start(0))
    }

    @After
    fun tearDown() = cms.stop()

    private fun token(): String = runBlocking {
        // Both the user and the password go through Aes.encrypt before getToken, as in the login
        // test; data!! fails the test at once if the stub answers without a token.
        LoginService(base).loginApi.getToken(Aes.encrypt("admin"), Aes.encrypt("admin")).getOrThrow().data!!.token
    }

    @Test
    fun loginChecksUserAndPassword() = runBlocking {
        val api = LoginService(base).loginApi
        val ok = api.getToken(Aes.encrypt("admin"), Aes.encrypt("admin")).getOrThrow()
        assertEquals(0, ok.code)
        assertTrue(ok.data!!.accessFunctions!!.contains("CENTRAL_SCH_PLAYBACK"))
        // The answer codes checked here are 0 for success, 2 for a wrong password with a known
        // user, 1 for an unknown user, and 3 from getAccess for a token the stub does not hold.
        assertEquals(2, api.getToken(Aes.encrypt("admin"), Aes.encrypt("wrong")).getOrThrow().code)
        assertEquals(1, api.getToken(Aes.encrypt("nobody"), Aes.encrypt("admin")).getOrThrow().code)
        assertEquals(0, api.getAccess(ok.data!!.token).getOrThrow().code)
        assertEquals(3, api.getAccess("expired").getOrThrow().code)
    }

    @Test
    fun serverAndPlayerEndpointsAnswerTyped() = runBlocking {
        val token = token()
        val cmsApi = CmsService(base).cmsApi
        // Each check reads one field deep in the typed body, so a JSON key that no longer maps
        // shows up as a null dereference or a mismatch.
        assertEquals("Main Server", cmsApi.getCmsList(token).getOrThrow().data!!.cmsSe!![0].name)
        assertEquals("SN-0001-STUB", cmsApi.getInformation(token).getOrThrow().cmsInfoData!!.stCert.sn)
        assertEquals("7891.6MB", cmsApi.getInformationHardware(token).getOrThrow().cmsInfoHardware.stHwMonitor1.mem.total)
        val traffic = cmsApi.getNetworkTraffic(token, "2026-01-01 00:00:00", "2026-01-01 01:00:00").getOrThrow()
        // For this one-hour range the stub's traffic answer holds 13 entries in net.
        assertEquals(13, traffic.networkData!!.net.size)
        val smpApi = SmpService(base).smpApi
        val smp = smpApi.getSmpList(token).getOrThrow().data
        assertEquals(listOf("Lobby", "Cafe"), smp.smp_se!!.map { it.name })
        assertEquals(2, smpApi.smpScreenshotNum(token, "aa:bb:cc:00:00:01").getOrThrow().data!!.displayTotal)
        assertEquals(0, smpApi.rebootSMP(token, "aa:bb:cc:00:00:01", "Lobby").getOrThrow().code)
        // The reboot is checked twice: by its answer code and by the stub's reboots record, which
        // is keyed by the player's MAC and holds the name that was sent.
        assertEquals(listOf("Lobby"), cms.reboots["aa:bb:cc:00:00:01"])
    }

    @Test
    fun scheduleAddedIsReadBackAndNameClashIsRefused() = runBlocking {
        val token = token()
        val api = ScheduleService(base).scheduleApi
        assertEquals(listOf("Hall", "Shop"), api.groups(token).getOrThrow().data.accessibleGroup)
        assertEquals("Welcome", api.resourceProgram(token, "Hall").getOrThrow().data.items[0].name)
        assertEquals("London", api.resourceCity(token, "Hall").getOrThrow().data.items[0].name)
        val period = ScheduleResp.Data.Schedule.Period(name = "Morning", content_type = ContentType.program,
            time_loc_type = TimeLocType.TimeModeWeekly)
        // The first add of "Morning" to group Hall succeeds with code 0. Adding the same period
        // again is refused, and the clashing name comes back in conflict.
        assertEquals(0, api.addPeriodSchedule(token, "Hall", 0, period).getOrThrow().code)
        assertEquals("Morning", api.addPeriodSchedule(token, "Hall", 0, period).getOrThrow().conflict)
        // Only one "Morning" is read back, which shows that the refused second add stored nothing.
        // Its time_loc_type survives the round trip.
        val read = api.schedules(token, "Hall", 0, "20261201", "20261231").getOrThrow().data!!.schedule.period
        assertEquals(listOf("Morning"), read.map { it.name })
        assertEquals(TimeLocType.TimeModeWeekly, read[0].time_loc_type)
        // The delete uses the id the stub assigned on add, taken from the read-back period.
        assertEquals(0, api.deleteSchedule(token, "Hall", 0, read[0].id).getOrThrow().code)
    }

    @Test
    fun feedsAnswerWithBothPatchModelShapes() = runBlocking {
        val feed = AnnounceApi().announceService
        assertEquals("December newsletter", feed.getNews().newsItem!![0].title)
        // model is typed loosely. The test checks that it decodes as a List for the regular patch
        // feed, and as a list of two entries for the critical one.
        assertTrue(feed.getPatch().patchItem!![0].model is List<*>)
        assertEquals(2, (feed.getCriticalPatch().patchItem!![0].model as List<*>).size)
        assertEquals("S100", feed.getSkin().skinItem!![0].id)
        assertEquals("K200", feed.getClock().clockItem!![0].id)
    }
}
