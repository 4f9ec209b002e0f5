/*
 * Drives the About tab of MainActivity through Compose UI tests under Robolectric, against the CMS
 * and feed stubs. Before each test, openAbout marks the guide read, recreates the activity and
 * opens the tab. Links and downloads that leave the app are seen through Robolectric shadows:
 * nextBrowserUrl takes the next started ACTION_VIEW intent, and the DownloadManager shadow counts
 * requests. Announcement state is read straight from the activity's AnnouncementViewModel, so
 * tests wait on list contents and read flags rather than on text alone.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import com.bradaza.assistant.kotlin.DevTransfer
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The About tab's jobs from MainActivity, against the CMS and feed stand-ins. */
@RunWith(RobolectricTestRunner::class)
class AboutJobsTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    /**
     * Fetches the matching nodes without asserting, so zero matches gives false instead of
     * failing.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitText(text: String) = compose.waitUntil(20_000) { has(text) }
    /**
     * onFirst because the same text can appear in several nodes.
     */
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    /** The arrow button on the row of title (the rows' texts and buttons are siblings in the tree). */
    private fun arrowOf(title: String) {
        // The row is found by position: its title's vertical centre is taken, and the first
        // clickable node whose bounds span that y is clicked. With no such node indexOfFirst gives
        // -1, and the lookup fails the test.
        val y = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.center.y
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[buttons.fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }].performClick()
    }
    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call sees the next
     * started activity. Anything other than ACTION_VIEW gives null.
     */
    private fun nextBrowserUrl(): String? = shadowOf(compose.activity.application).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
    /**
     * A getter, so every use reads the view model's current list.
     */
    private val announcements get() = ViewModelProvider(compose.activity)[AnnouncementViewModel::class.java].announceList.value

    @Before
    fun openAbout() {
        Guide.setReadGuide(StandIns.app())
        // The activity is recreated after setReadGuide, so the tab bar is reached with the guide
        // already marked read.
        compose.activityRule.scenario.recreate()
        waitText("About")
        click("About")
        waitText("Terms of service")
    }

    @Test
    fun termsOpenTheLanguagesPageInTheBrowser() {
        arrowOf("Terms of service")
        assertEquals("https://www.vendor.example/support/Services_Terms_and_Conditions.html", nextBrowserUrl())
    }

    @Test
    fun announcementsListedReadAndOpened() {
        arrowOf("Announcement")
        waitText("K200")
        // The feed stub yields seven announcements. "An old newsletter" is left out, the dates
        // come newest first, and every item starts unread.
        compose.waitUntil(20_000) { announcements.size == 7 }
        assertFalse(has("An old newsletter"))
        assertEquals(announcements.map { it.date }.sortedDescending(), announcements.map { it.date })
        assertEquals(7, announcements.count { !it.read })

        // Opening K200 and coming back marks it read, so the unread count drops from 7 to 6.
        click("K200")
        waitText("1920x1080/1080x1920")
        compose.onNodeWithContentDescription("Back").performClick()
        waitText("S100")
        compose.waitUntil(20_000) { announcements.count { !it.read } == 6 }
        assertTrue(announcements.single { it.id == "K200" }.read)

        click("Mark all as read")
        compose.waitUntil(20_000) { announcements.none { !it.read } }

        click("P1503")
        waitText("Fixes player sync")
        click("Release note")
        val downloads = shadowOf(compose.activity.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        compose.waitUntil(20_000) { downloads.requestCount == 1 }
        // The download id is not known, so the first request found among ids 0 to 3 is used.
        // firstNotNullOf throws if none of them has one.
        val request = (0L..3L).firstNotNullOf { downloads.getRequest(it) }
        // The expected URI is the feed base from the system property followed by the note's path,
        // so the release note is fetched from the same base as the feed.
        assertEquals(System.getProperty("assistant.announce.url") + "resource1.downloads.example/patch/?rlfile=P1503_note.pdf",
            shadowOf(request).uri.toString())
        compose.onNodeWithContentDescription("Back").performClick()

        click("S100")
        waitText("120")
        compose.onNodeWithContentDescription("Back").performClick()

        // A news item opens in the browser instead of on a detail page.
        click("December newsletter")
        compose.waitForIdle()
        assertEquals("https://example.org/newsletter/2026-12", nextBrowserUrl())
    }

    /**
     * Opens Technical support and searches the view tree depth-first from the decor view for the
     * first WebView. The !! fails the test if the page has none.
     */
    private fun supportPage(): WebView {
        arrowOf("Technical support")
        compose.waitForIdle()
        fun find(v: View): WebView? = v as? WebView ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        return find(compose.activity.window.decorView)!!
    }

    @Test
    fun supportShowsTheForm() {
        assertEquals("https://www.vendor.example/support/inquiry.php", shadowOf(supportPage()).lastLoadedUrl)
    }

    @Test
    fun sevenTapsOnSupportTitleToggleDeveloperMode() {
        // Waits for the first feed load to finish before toggling, so the feed requests checked
        // afterwards come from the switch.
        compose.waitUntil(20_000) { announcements.size == 7 }
        supportPage()
        // Seven taps on the title toggle developer mode. Graph.isDev and DevTransfer.getDevFromFps
        // must both report it.
        repeat(7) { compose.onNodeWithText("Technical support").performClick() }
        waitText("Terms of service")
        assertTrue(Graph.isDev())
        assertTrue(DevTransfer.getDevFromFps(compose.activity))
        // the update resumes on the main looper, which waitUntil doesn't run for a plain condition
        assertTrue("feed requests: ${StandIns.feed.requests}",
            StandIns.waitFor { StandIns.feed.requests.any { it.startsWith("/dev.resource1.vendor.example/") } })
        Thread.sleep(1200)
        supportPage()
        // A second round of seven taps turns the mode off again.
        repeat(7) { compose.onNodeWithText("Technical support").performClick() }
        waitText("Terms of service")
        assertFalse(Graph.isDev())
        assertFalse(DevTransfer.getDevFromFps(compose.activity))
    }
}
