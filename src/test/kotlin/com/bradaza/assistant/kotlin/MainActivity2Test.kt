/*
 * Robolectric UI tests that launch MainActivity2 against local servers from StandIns (a CMS on its
 * own port, an announcement feed and an SMTP mailbox) and drive it through Compose semantics.
 * Every wait goes through waitUntil, which advances the main looper's clock 50 ms on each poll so
 * the view models' delays and coroutines make progress, and which prints the semantics tree when a
 * wait times out. Most tests begin with start, which logs account 1 in, saves it as the current
 * account and waits until MainViewModel has loaded and counted its players. tearDown closes the
 * activity and stops the CMS server, and a test that starts a second server stops it in a finally
 * block.
 */
package com.bradaza.assistant.kotlin

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.data.entity.smp.SmpSeEntity
import com.bradaza.assistant.kotlin.viewModel.CmsManagerViewModel
import com.bradaza.assistant.kotlin.viewModel.MainViewModel
import com.bradaza.assistant.kotlin.viewModel.SupportViewModel
import com.icegreen.greenmail.util.GreenMailUtil
import jakarta.mail.Message
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import kotlin.math.abs

/**
 * MainActivity2, the older start, against the CMS, feed and SMTP stand-ins. The
 * CMS stand-in's server "Main Server" lists Lobby (group Hall, online, 2 screenshots) and Cafe
 * (group Shop, offline); the feed seven announcements of the last three months.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    /**
     * The rule is empty because ActivityScenario launches the activity, while the rule only finds
     * and drives its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * JUnit builds a new instance for each test, so each test gets its own CMS server. The port
     * that start returns is the one given to login and typed into the Add CMS form.
     */
    private val cms = StandIns.cms()
    private val port = cms.start(0)
    private val app = StandIns.app()
    /**
     * The scenario is null until a test launches one, so tearDown closes only a launched activity.
     */
    private var scenario: ActivityScenario<MainActivity2>? = null

    @After
    fun tearDown() {
        scenario?.close()
        cms.stop()
    }

    /**
     * The check is true when any node in the merged tree has exactly this text.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits, running the main looper's clock too (the view models' delays run on it). */
    private fun waitUntil(check: () -> Boolean) = try {
        // Each poll idles the main looper for 50 ms of its clock and then checks. The limit of 20
        // 000 ms is wall-clock time for the whole wait.
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); check() }
    } catch (e: Throwable) {
        // The full tree is printed before rethrowing, so a timed-out wait shows what was on
        // screen.
        println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        throw e
    }
    private fun waitText(vararg texts: String) = waitUntil { texts.all { has(it) } }
    /**
     * Several nodes can share a text, such as a screen title and a card, and this taps the first
     * one returned.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    private fun back() = compose.onNodeWithContentDescription("Back").performClick()
    private fun menu(item: String) {
        compose.onNodeWithContentDescription("Menu").performClick()
        click(item)
    }
    /**
     * The visible names are collected in the fixed order Lobby then Cafe, so the arguments must
     * come in that order. shown() with no arguments asserts that neither player is visible.
     */
    private fun shown(vararg players: String) {
        compose.waitForIdle()
        assertEquals(players.toList(), listOf("Lobby", "Cafe").filter { has(it) })
    }
    /**
     * The account ids are read from the database, skipping those of type LOGOUT. The read runs
     * blocking on Dispatchers.IO.
     */
    private fun accounts() = runBlocking(Dispatchers.IO) { Graph.database.accountDao().getAccounts() }
        .filter { it.type != CmsType.LOGOUT }.map { it.id }

    /** The icon buttons (clickable, without text) on the row at height y, from left to right. */
    private fun icons(y: Float): List<SemanticsNodeInteraction> =
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).fetchSemanticsNodes()
            .filter { y in it.boundsInRoot.top..it.boundsInRoot.bottom }.sortedBy { it.boundsInRoot.left }
            .map { n: SemanticsNode -> compose.onNode(SemanticsMatcher("node ${n.id}") { it.id == n.id }) }
    /**
     * The vertical center feeds icons: for example, the Back button's center gives the top bar's
     * row of icon buttons.
     */
    private fun y(node: SemanticsNodeInteraction) = node.fetchSemanticsNode().boundsInRoot.center.y

    /** Account 1 on the CMS stand-in, MainActivity2 started and home's players card loaded. */
    private fun start(before: () -> Unit = {}): MainViewModel {
        // Account 1 must connect before the launch, so the activity starts with a working login.
        assertTrue(StandIns.login(port, id = 1).connectResult)
        Login.saveAccountId(app, 1)
        // The hook runs after the login and before the launch, so any data it inserts is present
        // when the activity starts.
        before()
        scenario = ActivityScenario.launch(MainActivity2::class.java)
        var vm: MainViewModel? = null
        waitUntil {
            // The view model is fetched only once the activity's store has a key. Otherwise
            // ViewModelProvider would create an instance of its own, not the one the screen uses.
            scenario!!.onActivity { if (it.viewModelStore.keys().isNotEmpty()) vm = ViewModelProvider(it)[MainViewModel::class.java] }
            // Loading must be complete and at least one player counted, connected or disconnected.
            vm?.let { it.loading.value == LoginState.LoginComplete && it.connected.value + it.disconnected.value > 0 } == true
        }
        // This text shows that home has been drawn.
        waitText("Device management")
        return vm!!
    }

    /** The start, home's counts, the unread count and its notification, the ad. */
    @Test
    fun startShowsHomeNotifiesAndTheAdOpensTheBrowser() {
        // a player kept from a server its CMS no longer lists is dropped at the start
        val smpDao = Graph.database.SmpSeDao()
        // This player's key pair is not among the ones the CMS server lists.
        val vm = start { runBlocking(Dispatchers.IO) { smpDao.addSmpSe(SmpSeEntity("aa:bb:cc:99:99:99", "00:99:99:99:99:99")) } }
        // Waiting until it is gone shows that the start removed it from the database.
        waitUntil { runBlocking(Dispatchers.IO) { smpDao.getSmpSe("aa:bb:cc:99:99:99") } == null }
        // These counts are one connected and one disconnected, matching Lobby online and Cafe
        // offline.
        assertEquals(1, vm.connected.value)
        assertEquals(1, vm.disconnected.value)
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The count in the title, 7, matches the feed's seven announcements.
        waitUntil { nm.allNotifications.firstOrNull()?.extras?.getString(Notification.EXTRA_TITLE) == "Unread announcements: 7" }
        // single fails if more than one notification was posted, so the unread count is posted
        // once.
        val posted = nm.allNotifications.single()
        assertEquals("announce_channel", posted.channelId)
        // The content intent carries the same deep link that
        // deepLinkOpensAnnouncementsAndTheirDetails launches directly.
        assertEquals("assistant://arbitrary_top_level", shadowOf(posted.contentIntent).savedIntents.last().dataString)

        waitUntil { vm.ad.value.url == "https://example.org/offer" }
        // the banner's image fetched from the feed stand-in's address
        waitUntil { StandIns.feed.requests.any { it == "/ad_banner.png" } }
        // The first clickable node without text is taken to be the ad banner.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true)).onFirst().performClick()
        // Started activities are taken one by one until an ACTION_VIEW intent appears. If none
        // appears, browser is null and the assert fails.
        val browser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_VIEW }
        assertEquals("https://example.org/offer", browser?.dataString)
    }

    /** Tapping the unread notification opens the announcement list in MainActivity2. */
    @Test
    fun notificationTapOpensTheAnnouncementList() {
        start()
        val nm = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // The notification may be posted after home has loaded, so the test waits for it.
        waitUntil { nm.allNotifications.isNotEmpty() }
        // Sending the PendingIntent only records the started activity in Robolectric; it does not
        // launch it.
        nm.allNotifications.single().contentIntent.send()
        val tapped = shadowOf(app).nextStartedActivity
        // Resolving the recorded intent proves that it targets MainActivity2 before the test
        // relaunches with it.
        val target = app.packageManager.resolveActivity(tapped, 0)!!.activityInfo
        assertEquals(MainActivity2::class.java.name, target.name)
        scenario!!.close()
        // The recorded intent is relaunched with its class set explicitly, so the activity
        // receives exactly what the tap would have delivered.
        scenario = ActivityScenario.launch(Intent(tapped).setClassName(app, target.name))
        // Both the list's action and an announcement title must appear.
        waitText("Mark all as read", "P1503")
    }

    /** The CMS list, its players, a player's detail and reboot, the list's refresh. */
    @Test
    fun cmsListPlayersAndPlayerDetail() {
        start()
        click("Device management")
        // The list shows the server's name with its address as a title, plus the name alone.
        waitText("Main Server (127.0.0.1)", "Main Server")
        menu("Search")
        val search = compose.onNode(hasSetTextAction())
        // A query matching nothing hides the server.
        search.performTextInput("nowhere")
        compose.waitForIdle()
        assertFalse(has("Main Server"))
        // A fragment of the address brings the server back, so the search matches addresses as
        // well as names.
        search.performTextReplacement("127.0")
        waitText("Main Server")
        // while the list loads, its overlay takes the taps
        lateinit var cmsVm: CmsManagerViewModel
        scenario!!.onActivity { cmsVm = ViewModelProvider(it)[CmsManagerViewModel::class.java] }
        // Forcing isLoading true shows the loading overlay without a real request.
        cmsVm.isLoading.value = true
        click("Main Server")
        compose.waitForIdle()
        // The list's title is still there, so the tap under the overlay opened nothing.
        assertTrue(has("Main Server (127.0.0.1)"))
        cmsVm.isLoading.value = false
        click("Main Server")
        // the list's title gone: the players' screen alone is on view, and the list observes no more
        waitUntil { has("Lobby") && has("Cafe") && !has("Main Server (127.0.0.1)") }
        // After leaving the list, neither of its result LiveData has an observer left.
        assertFalse(cmsVm.registerFail.hasObservers() || cmsVm.registerSuccess.hasObservers())
        // the filter toggle: the clickable right of the header card's title (below the top bar's title)
        val header = compose.onAllNodesWithText("Main Server").fetchSemanticsNodes().maxBy { it.boundsInRoot.center.y }.boundsInRoot
        // The filter is the rightmost clickable node in the unmerged tree whose center lies within
        // 40 px of the header's center and right of its text.
        val filter = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { abs(it.boundsInRoot.center.y - header.center.y) < 40 && it.boundsInRoot.left > header.right }
            .maxByOrNull { it.boundsInRoot.left }
        // If no node matched, the unmerged tree is printed before the !! below fails.
        if (filter == null) println(compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString(Int.MAX_VALUE))
        compose.onNode(SemanticsMatcher("filter") { it.id == filter!!.id }, useUnmergedTree = true).performClick()
        // The filter's choices are OK for online, Failed for offline, and All.
        click("OK")
        shown("Lobby")
        click("Failed")
        shown("Cafe")
        click("All")
        shown("Lobby", "Cafe")
        // The rightmost icon on the Back button's row opens the players' search field.
        icons(y(compose.onNodeWithContentDescription("Back"))).last().performClick()
        val players = compose.onNode(hasSetTextAction())
        // Lowercase "shop" shows Cafe, whose group is Shop, so the search also matches group
        // names, regardless of case.
        players.performTextInput("shop")
        shown("Cafe")
        players.performTextReplacement("nowhere")
        shown()
        players.performTextReplacement("lob")
        shown("Lobby")

        click("Lobby")
        // The detail shows the model, the group and "1F".
        waitText("SMP-8100", "Hall", "1F")
        compose.onNodeWithContentDescription("More").performClick()
        click("Reboot")
        // The CMS server has recorded exactly one reboot, for Lobby's key.
        waitUntil { cms.reboots == mapOf("aa:bb:cc:00:00:01" to listOf("Lobby")) }

        // back on the list, a refresh asks the server again: once it has dropped the session the
        // account shows disconnected, with the retry button
        back()
        waitUntil { has("Lobby") && !has("SMP-8100") }
        back()
        waitUntil { has("Main Server (127.0.0.1)") && !has("Lobby") }
        // The server forgets its sessions, so the next request from the app is refused.
        cms.dropSessions()
        compose.onNodeWithContentDescription("Refresh").performClick()
        // Refreshing now marks the current account disconnected and offers "Try again".
        waitUntil { has("Try again") && !Graph.nowAccount.value!!.connected }
    }

    /** Switch to another account, log one out, add it back. */
    @Test
    fun switchLogOutAndAddAccounts() {
        val other = StandIns.cms()
        // The second server answers for account 2. Both servers are named "Main Server".
        assertTrue(StandIns.login(other.start(0), id = 2).connectResult)
        try {
            start()
            click("Device management")
            waitText("Main Server")
            menu("Switch CMS")
            // The switch list shows one "Main Server" entry per account.
            waitUntil { compose.onAllNodesWithText("Main Server").fetchSemanticsNodes().size == 2 }
            // The second entry belongs to account 2, as the wait below confirms.
            compose.onAllNodesWithText("Main Server")[1].performClick()
            waitUntil { Graph.nowAccount.value?.id == 2 && has("Main Server (127.0.0.1)") }

            // Log out lists the accounts again, and the first entry logs out account 1, leaving
            // only account 2.
            menu("Log out")
            waitUntil { compose.onAllNodesWithText("Main Server").fetchSemanticsNodes().size == 2 }
            compose.onAllNodesWithText("Main Server")[0].performClick()
            waitUntil { accounts() == listOf(2) }
            back()

            waitText("Main Server (127.0.0.1)")
            // Add CMS brings back a second account on the first server.
            menu("Add CMS")
            waitText("Username")
            val fields = compose.onAllNodes(hasSetTextAction())
            val n = fields.fetchSemanticsNodes().size
            // The last four text fields are the address, port, username and password. The port
            // field's content is replaced rather than appended to.
            fields[n - 4].performTextInput("127.0.0.1")
            fields[n - 3].performTextReplacement("$port")
            fields[n - 2].performTextInput("admin")
            fields[n - 1].performTextInput("admin")
            compose.onNode(hasText("Add") and hasClickAction()).performClick()
            // The new login is stored as a second account not marked LOGOUT.
            waitUntil { accounts().size == 2 }
        } finally {
            // The second server is stopped even when an assertion fails.
            other.stop()
        }
    }

    /** The notification's deep link: announcements and their details. */
    @Test
    fun deepLinkOpensAnnouncementsAndTheirDetails() {
        // The deep link is launched directly, with no login or start().
        scenario = ActivityScenario.launch(Intent(Intent.ACTION_VIEW, Uri.parse("assistant://arbitrary_top_level"))
            .setClass(app, MainActivity2::class.java))
        waitText("Mark all as read", "P1503", "K200", "S100")
        // Each announcement opens its detail, and back returns to the list.
        click("P1503")
        waitText("Fixes player sync")
        back()
        click("K200")
        waitText("1920x1080/1080x1920")
        back()
        click("S100")
        waitText("120")
        back()
        waitText("Mark all as read")
    }

    /** The support request, refused by its own check, then mailed to the SMTP stand-in. */
    @Test
    fun supportRequestIsCheckedThenMailed() {
        val mail = StandIns.mail
        // No account is logged in here, because the support form does not need one.
        scenario = ActivityScenario.launch(MainActivity2::class.java)
        waitText("Technical support")
        click("Technical support")
        waitText("Name *")
        // Sending the empty form must be refused by the view model's own check.
        compose.onNodeWithText("Send").performScrollTo().performClick()
        var vm: SupportViewModel? = null
        // The view model is read after the screen is shown, so the provider returns the screen's
        // instance.
        scenario!!.onActivity { vm = ViewModelProvider(it)[SupportViewModel::class.java] }
        assertEquals(true, vm!!.nameError.value)

        val fields = compose.onAllNodes(hasSetTextAction())
        // The ten text fields come in SupportScreen's order: name, company, email, phone,
        // distributor, product number, product type, model, version and description. The country
        // dropdown sits between phone and distributor.
        listOf("Ada", "Acme", "ada@example.org", "123", "Dist Co", "SN-42", "Player", "SMP-8100", "1.2.3", "It does not start")
            .forEachIndexed { i, text -> fields[i].performScrollTo().performTextInput(text) }
        // The rightmost clickable node on the "Select" row opens the country dropdown.
        icons(y(compose.onNodeWithText("Select").performScrollTo())).last().performClick()
        click("Afghanistan")
        // The only toggleable node is the privacy check box.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        // The refused first send mailed nothing.
        assertEquals(0, mail.received().size)
        compose.onNodeWithText("Send").performScrollTo().performClick()

        // a copy for each recipient's mailbox
        waitUntil { mail.received().isNotEmpty() }
        val m = mail.received().first()
        assertEquals("CAYIN Technical Support Request", m.subject)
        val body = GreenMailUtil.getBody(m)
        // Each field appears in the body as a labelled line, except the description, which appears
        // as text alone.
        for (line in listOf("Name: Ada", "Company: Acme", "Email: ada@example.org", "Country: Afghanistan",
                "Distributor: Dist Co", "Product No: SN-42", "Model: SMP-8100", "Version: 1.2.3", "It does not start"))
            assertTrue(line, line in body)
        // All four recipients are in the To field, in this order.
        assertEquals(listOf("support@company.example", "service@company.example", "press@company.example", "manager@company.example"),
            m.getRecipients(Message.RecipientType.TO).map { it.toString() })
    }
}
