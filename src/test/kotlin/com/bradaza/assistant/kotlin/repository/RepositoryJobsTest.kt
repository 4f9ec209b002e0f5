/*
 * Runs the app's login, refresh and announcement code through Graph against a CmsStub and the feed
 * stub, with a database emptied before each test. start can write a temporary copy of the CMS data
 * whose access_functions list is replaced by the given names, so permission gating can be tested.
 * refresh repeats the app's start-up steps: update access, set the CMS type, then fetch servers
 * and players. io runs suspend calls on Dispatchers.IO while blocking the test thread, and results
 * are checked in Room afterwards.
 */
package com.bradaza.assistant.kotlin.repository

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.AnnounceType
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.entity.announce.PatchData
import com.bradaza.assistant.kotlin.data.entity.cms.AccountEntity
import com.bradaza.assistant.kotlin.service.cms.CmsService
import com.bradaza.assistant.kotlin.service.login.LoginService
import com.bradaza.assistant.kotlin.service.smp.SmpService
import com.bradaza.assistant.kotlin.utils.Aes
import com.bradaza.assistant.kotlin.utils.cmsInfoAccess
import com.bradaza.assistant.kotlin.utils.scheduleAccess
import com.bradaza.assistant.kotlin.utils.smpAccess
import com.bradaza.assistant.kotlin.utils.smpRebootAccess
import com.bradaza.assistant.kotlin.utils.updateAccess
import com.bradaza.assistant.kotlin.utils.updateNowAccountAccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.CmsStub
import java.nio.file.Files
import java.nio.file.Path

/** The app's Graph and repositories against the CMS and feed stand-ins of stubs/. */
@RunWith(RobolectricTestRunner::class)
class RepositoryJobsTest {
    /**
     * Account id for every login; id + 1 is used only for the duplicate attempt.
     */
    private val id = 7
    private var cms: CmsStub? = null
    /**
     * A getter, so each use reads the accountDao of the current Graph.database.
     */
    private val dao get() = Graph.database.accountDao()

    @Before
    fun setUp() {
        StandIns.app()
    }

    @After
    fun tearDown() {
        cms?.stop()
    }

    /** A CMS stand-in whose account holds only the given access functions. */
    private fun start(vararg access: String): Int {
        val data = Path.of("stubs/data/cms.json")
        // With no access names the stock data file is used unchanged.
        val file = if (access.isEmpty()) data else Files.createTempFile("cms", ".json").also {
            // Replaces the first access_functions array. For example, names A and B become
            // "access_functions": ["A", "B"]; the pattern ends the array at its first closing
            // bracket.
            Files.writeString(it, Files.readString(data).replaceFirst(Regex("\"access_functions\": \\[[^]]*]"),
                "\"access_functions\": [${access.joinToString { a -> "\"$a\"" }}]"))
        }
        // Kept for tearDown to stop; the stub's port is returned.
        return CmsStub("admin", "admin", file).also { cms = it }.start(0)
    }

    /**
     * Room refuses main-thread queries, and under Robolectric the test thread is the main thread.
     */
    private fun <T> io(block: suspend () -> T): T = runBlocking(Dispatchers.IO) { block() }

    /** What the app's start does for each account (MainActivity2's RefreshAll). */
    private fun refresh(account: AccountEntity) = io {
        val base = Graph.baseUrl(account.http, account.ip, account.port)
        // A null from updateAccess skips the rest, so a refused token leaves the lists unfetched;
        // otherwise its result is the access list passed to setCmsSmp.
        LoginService(base).updateAccess(account)?.let {
            Graph.loginRepository.setCmsType(account)
            Graph.setCmsSmp(it, account.id, account.token, SmpService(base), CmsService(base))
        }
    }

    @Test
    fun loginSavesTheAccountOnlyWithTheRightPassword() {
        val port = start()
        // A wrong password and an unknown user each get their own message, and neither stores a
        // row.
        val wrong = StandIns.login(port, password = "wrong", id = id)
        assertFalse(wrong.connectResult)
        assertEquals(R.string.PasswordIncorrect, wrong.resString)
        assertEquals(R.string.UsernameIncorrect, StandIns.login(port, user = "nobody", id = id).resString)
        assertTrue(io { dao.getAccounts() }.isEmpty())

        // the stand-in decrypts what the app's Aes encrypted
        assertTrue(StandIns.login(port, id = id).connectResult)
        val account = io { dao.getAccountById(id) }
        assertTrue(account.connected)
        assertTrue(account.token.isNotEmpty())
        // The stored account name is the encrypted user, not the plain text.
        assertEquals(Aes.encrypt("admin"), account.account)
        assertTrue(account.access.contains("CENTRAL_SCH_PLAYBACK"))
        assertEquals(CmsType.CMSSE, account.type)
        assertEquals("StubCMS", account.serverName)
        // A successful login also makes this account the current one.
        assertEquals(id, Graph.nowAccount.value?.id)

        // the same server and user can't be added twice
        val again = StandIns.login(port, id = id + 1)
        // The refusal is keyed on server and user, not on id: id 8 is refused and the row count
        // stays at 1.
        assertEquals(R.string.account_dialog_cms_exist, again.resString)
        assertEquals(1, io { dao.getAccounts() }.size)
    }

    @Test
    fun startStoresTheServerAndItsPlayersInRoom() {
        assertTrue(StandIns.login(start(), id = id).connectResult)
        // Login alone stores no servers; the refresh fetches and saves them.
        refresh(io { dao.getAccountById(id) })
        val servers = io { Graph.cmsRepository.getCmsSe(id) }
        assertEquals(listOf("Main Server"), servers.map { it.title })
        assertEquals(DeviceIconAndBackground.MainCMS, servers[0].serverType)
        val players = io { Graph.smpRepository.getSmpSeByServerMac(servers[0].mac) }
        // Maps each player's host name to its connected flag, so the check covers both players and
        // their states.
        assertEquals(mapOf("Lobby" to true, "Cafe" to false), players.associate { it.hostName to it.connected })
        assertEquals("Floor", players[0].descriptionTitle1)
    }

    @Test
    fun accessListGatesPlayersAndSchedules() {
        // Only two access names: enough for CMS info and the player list, but not for reboot or
        // schedules.
        assertTrue(StandIns.login(start("ACCEPT_MOBILE_APP", "SCREENSHOT"), id = id).connectResult)
        val account = io { dao.getAccountById(id) }
        assertEquals(listOf("ACCEPT_MOBILE_APP", "SCREENSHOT"), account.access)
        assertTrue(cmsInfoAccess(account).enable)
        assertTrue(smpAccess(account).enable)
        assertEquals(R.string.no_permission, account.smpRebootAccess().failResString)
        assertFalse(account.scheduleAccess().enable)
        assertEquals(R.string.no_permission, account.scheduleAccess().failResString)
        // Copies the current account's access into Graph.access.
        io { updateNowAccountAccess() }
        assertEquals(account.access, Graph.access.value)

        // without CLIENT_MGT or SCREENSHOT no list is fetched
        io { Graph.setCmsSmp(listOf("CENTRAL_SCH_PLAYBACK"), id, account.token, SmpService(Graph.baseUrl()), CmsService(Graph.baseUrl())) }
        // CENTRAL_SCH_PLAYBACK alone fetches nothing, so no server row is stored.
        assertTrue(io { Graph.cmsRepository.getCmsSe(id) }.isEmpty())
        io { Graph.setCmsSmp(account.access, id, account.token, SmpService(Graph.baseUrl()), CmsService(Graph.baseUrl())) }
        // The account's own list includes SCREENSHOT, so the same call now stores the one server.
        assertEquals(1, io { Graph.cmsRepository.getCmsSe(id) }.size)

        val full = account.copy(access = listOf("CLIENT_MGT", "CENTRAL_SCH_PLAYBACK"))
        assertTrue(full.smpRebootAccess().enable && full.scheduleAccess().enable && smpAccess(full).enable)
        // Once disconnected, even full access fails with the disconnect message instead of
        // no_permission and disables players and schedules.
        val off = full.copy(connected = false)
        assertEquals(R.string.disconnect, cmsInfoAccess(off).failResString)
        assertFalse(smpAccess(off).enable || off.scheduleAccess().enable)
    }

    @Test
    fun refusedTokenMarksTheAccountDisconnectedUntilLoggedInAgain() {
        assertTrue(StandIns.login(start(), id = id).connectResult)
        val old = io { dao.getAccountById(id) }
        // Makes the stub refuse the token issued at login.
        cms!!.dropSessions()

        refresh(old)
        // The refusal marks both the stored row and Graph.nowAccount disconnected.
        assertFalse(io { dao.getAccountById(id) }.connected)
        assertFalse(Graph.nowAccount.value!!.connected)
        assertEquals(R.string.disconnect, cmsInfoAccess(Graph.nowAccount.value!!).failResString)
        assertTrue(io { Graph.cmsRepository.getCmsSe(id) }.isEmpty())

        // the lists' own calls refuse the old token the same way
        io { dao.updateConnected(id, true) }
        io { Graph.setCmsSmp(old.access, id, old.token, SmpService(Graph.baseUrl()), CmsService(Graph.baseUrl())) }
        // Forcing connected back to true beforehand shows that setCmsSmp itself marks the account
        // disconnected when the token is refused.
        assertFalse(io { dao.getAccountById(id) }.connected)

        // the token dialog: a wrong password keeps it disconnected, the right one reconnects
        assertFalse(io { Graph.loginRepository.setToken(old, Aes.encrypt("wrong")) })
        assertFalse(io { dao.getAccountById(id) }.connected)
        assertTrue(io { Graph.loginRepository.setToken(old, Aes.encrypt("admin")) })
        val back = io { dao.getAccountById(id) }
        assertTrue(back.connected)
        // The reconnect stores a token different from the refused one, and a refresh with it
        // fetches the server again.
        assertNotEquals(old.token, back.token)
        refresh(back)
        assertEquals(1, io { Graph.cmsRepository.getCmsSe(id) }.size)
    }

    @Test
    fun announcementsAreStoredAndOldOnesDropped() {
        val announce = Graph.announceRepository
        val dao = Graph.database.announceDao()
        // Counts calls to the failure callback; none are expected.
        var failures = 0
        // developer mode keeps six years
        Graph.setDevAndService()
        io { announce.updateAnnounce { failures++ } }
        // With developer mode's longer keep, three news rows are stored.
        assertEquals(3, io { dao.getNews().first() }.size)
        Graph.setDevAndService()

        // Marks a newsletter read by its url before the next update, to show the update keeps the
        // read flag.
        io { announce.readAnnounce("https://example.org/newsletter/2026-12", AnnounceType.Newsletter) }
        io { announce.updateAnnounce { failures++ } }
        assertEquals(0, failures)
        val news = io { dao.getNews().first() }
        // The update after the second setDevAndService keeps only these two newsletters.
        assertEquals(setOf("December newsletter", "November newsletter"), news.map { it.title }.toSet())
        // a refresh keeps what was read
        assertTrue(news.first { it.title == "December newsletter" }.read)

        // the patch model comes as one object or as a list
        val patches = io { dao.getPatches().first() }.associateBy { it.title }
        // A single version object becomes a one-element list, while a list keeps both devices; the
        // patch kind is stored as the AnnounceType ordinal.
        assertEquals(listOf(PatchData.Version("CMS-SE", "15.0", "15.2")), patches["P1503"]!!.supportVersion)
        assertEquals(AnnounceType.Patch.ordinal, patches["P1503"]!!.type)
        assertEquals(listOf("CMS-SE", "CMS-WS"), patches["C1501"]!!.supportVersion.map { it.device })
        assertEquals(AnnounceType.CriticalPatch.ordinal, patches["C1501"]!!.type)
        assertEquals(2, io { dao.getSkins().first() }.size)
        assertEquals("K200", io { dao.getClocks().first() }.single().title)
        // A url with no stored row gives null rather than throwing.
        assertNull(io { announce.getNewsDataByID("https://example.org/newsletter/2025-01") })
    }
}
