/*
 * Drives MainActivity's Players tab against the CmsStub server from StandIns.cms(); setUp opens
 * the tab after login, so every test starts on a list showing Lobby and Cafe. rowButtons gathers
 * the clickable nodes that share a node's row, which is how the unlabeled filter and search
 * buttons and the top-bar menu are reached. Waits go through until, which idles Compose inside the
 * poll so that answers posted to the main thread are handled. Reboots are checked both by the
 * toast the app shows and by the reboots record the server keeps, and native graphics mode lets
 * screenshots be drawn into a bitmap and sampled.
 */
package com.bradaza.assistant.kotlin.ui.screen2.smp

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.viewModel.ver2.SmpPlayerVM
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import kotlinx.coroutines.runBlocking
import kotlin.math.abs

/**
 * The Players tab from MainActivity against the CMS stand-in, whose CMS-SE server lists
 * Lobby (group Hall, connected, 2 screenshots) and Cafe (group Shop, disconnected).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SmpScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * A new server for each test instance; setUp starts it and tearDown stops it.
     */
    private val cms = StandIns.cms()
    private lateinit var scenario: ActivityScenario<MainActivity>

    @Before
    fun setUp() {
        val port = cms.start(0)
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        until { seen("Players") }
        compose.onNodeWithText("Players").performClick()
        until { seen("Lobby") && seen("Cafe") }
    }

    @After
    fun tearDown() {
        scenario.close()
        cms.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits with the main looper running (replies come back through Dispatchers.Main). */
    private fun until(check: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); check() }

    private fun shows(vararg players: String) {
        compose.waitForIdle()
        // Compares which of the two names are drawn, always in Lobby-then-Cafe order; calling it
        // with no names asserts that neither is shown.
        assertEquals(players.toList(), listOf("Lobby", "Cafe").filter { seen(it) })
    }

    /** The clickable nodes on the row of this node, from left to right. */
    private fun rowButtons(node: SemanticsNodeInteraction): List<SemanticsNodeInteraction> {
        // Nodes whose centres lie within 2 pixels of each other vertically count as one row;
        // sorting by left edge gives the on-screen order, and each node is rebuilt as a matcher on
        // its id.
        val y = node.fetchSemanticsNode().boundsInRoot.center.y
        return compose.onAllNodes(hasClickAction()).fetchSemanticsNodes()
            .filter { abs(it.boundsInRoot.center.y - y) < 2f }.sortedBy { it.boundsInRoot.left }
            .map { n: SemanticsNode -> compose.onNode(SemanticsMatcher("node ${n.id}") { it.id == n.id }) }
    }

    /** The detail's top bar: back, and the menu where the player may be rebooted. */
    private fun topBar() = rowButtons(compose.onNodeWithContentDescription("Back"))

    private fun open(player: String, field: String) {
        compose.onNodeWithText(player).performClick()
        until { seen(field) }
    }

    /** Waits until the top bar holds this many buttons (the reboot access is set after the tab's reload). */
    private fun waitTopBar(size: Int) = until { topBar().size == size }

    private fun reboot(): String {
        ShadowToast.reset()
        // The menu button is the last top-bar node, after Back, and appears only once reboot
        // access is set.
        waitTopBar(2)
        topBar().last().performClick()
        compose.onAllNodesWithText("Reboot").onFirst().performClick()
        until { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun listsThePlayersOfTheChosenCms() {
        // the CMS-SE players only (the stand-in's WS player Kiosk is not this server's kind)
        shows("Lobby", "Cafe")
        assertFalse(seen("Kiosk"))
        // The list header shows the server's IP after "IP -".
        assertTrue(seen("IP -127.0.0.1"))
        // The first "Main Server" opens the server choice and the last picks it from the menu;
        // choosing the same server again keeps both players.
        compose.onAllNodesWithText("Main Server").onFirst().performClick()
        compose.waitForIdle()
        compose.onAllNodesWithText("Main Server").onLast().performClick()
        shows("Lobby", "Cafe")
    }

    @Test
    fun filterAndSearchRules() {
        // The header row holds the filter button and then the search button, from left to right.
        val (filter, search) = rowButtons(compose.onNodeWithText("IP -", substring = true))
        filter.performClick()
        compose.onNode(hasText("Connected") and hasClickAction()).performClick()
        shows("Lobby")
        compose.onNode(hasText("Disconnected") and hasClickAction()).performClick()
        shows("Cafe")
        // opening the search puts the filter back to all
        search.performClick()
        shows("Lobby", "Cafe")
        val field = compose.onAllNodes(hasSetTextAction()).onLast()
        field.performTextReplacement("hall") // group, any case
        shows("Lobby")
        field.performTextReplacement("caf") // host name
        shows("Cafe")
        field.performTextReplacement("nothing-like-it")
        shows()
        assertTrue(seen("Main Server")) // the header stays
        // opening the filter clears the search
        filter.performClick()
        shows("Lobby", "Cafe")
    }

    @Test
    fun opensAPlayerWithItsStoredFields() {
        open("Lobby", "SMP-8100")
        // Each of these values comes from the player's stored data.
        for (field in listOf("1.2.3", "L-1", "Hall", "1F", "Front desk")) assertTrue(field, seen(field))
    }

    @Test
    fun showsTheScreenshotsOfAPlayer() {
        open("Lobby", "SMP-8100")
        // the stand-in draws screenshot n in one colour; both must be drawn
        val colours = (1..2).map { java.awt.Color.getHSBColor(it * 0.17f, 0.6f, 0.9f).rgb and 0xFFFFFF }
        var picture: Bitmap? = null
        // runCatching turns a waitUntil timeout into a failed result, so the test fails through
        // the assertion instead.
        val drawn = compose.runCatching {
            waitUntil(20_000) {
                scenario.onActivity { a ->
                    val v = a.window.decorView
                    // The whole decor view is drawn into a fresh bitmap on each poll; native
                    // graphics mode makes the draw produce real pixels.
                    picture = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
                }
                val p = picture!!
                val found = HashSet<Int>()
                // Every second pixel on both axes is sampled with alpha masked off, and the wait
                // ends once both colours have been found.
                for (x in 0 until p.width step 2) for (y in 0 until p.height step 2) found.add(p.getPixel(x, y) and 0xFFFFFF)
                found.containsAll(colours)
            }
        }
        assertTrue(drawn.isSuccess)
    }

    @Test
    fun rebootsAConnectedPlayer() {
        open("Lobby", "SMP-8100")
        assertEquals("Success", reboot())
        // The server records a single reboot, keyed by the player's MAC, with Lobby's name.
        assertEquals(mapOf("aa:bb:cc:00:00:01" to listOf("Lobby")), cms.reboots)
    }

    @Test
    fun rebootRefusals() {
        // a disconnected player offers no menu, and the view model sends nothing for it
        open("Cafe", "2F")
        var vm: SmpPlayerVM? = null
        scenario.onActivity { vm = ViewModelProvider(it)[SmpPlayerVM::class.java] }
        // Waiting for access first shows that the single top-bar button means there is no menu for
        // a disconnected player, not that access is still loading.
        until { vm!!.rebootAccessible.value }
        assertEquals(1, topBar().size)
        // A direct call with Cafe's MAC; the final check that the server recorded no reboots
        // covers this call too.
        vm!!.reboot("aa:bb:cc:00:00:02")
        Thread.sleep(1000)
        compose.waitForIdle()
        compose.onNodeWithContentDescription("Back").performClick()
        // an account without CLIENT_MGT may see the players but reboot none
        open("Lobby", "SMP-8100")
        waitTopBar(2)
        // (the app reloads the access from the server on each route, so the view model is given it)
        val account = Graph.nowAccount.value!!
        // Removing CLIENT_MGT from a copy of the account hides the menu, and giving the full
        // account back brings it back.
        vm!!.setRebootAccess(account.copy(access = account.access - "CLIENT_MGT"))
        waitTopBar(1)
        vm!!.setRebootAccess(account)
        waitTopBar(2)
        // a player renamed on the server since the list was read is refused, and so reported
        val dao = Graph.database.SmpSeDao()
        // Only the local database row is changed, so the reboot carries a host name that differs
        // from the server's, and the app reports "Failed".
        runBlocking { dao.addSmpSe(dao.getSmpSe("aa:bb:cc:00:00:01")!!.copy(hostName = "Old name")) }
        assertEquals("Failed", reboot())
        // a request the server refuses (its session ended) is not reported as done
        cms.dropSessions()
        assertEquals("Connection failed.", reboot())
        // None of the refused attempts in this test reached the server's record.
        assertTrue(cms.reboots.isEmpty())
    }
}
