/*
 * Drives MainActivity under Robolectric with a Compose rule. Each test first sets prefs, database
 * rows or connectivity, then recreates the activity with start() so the new instance reads that
 * state. has and waitFor poll the semantics tree, and waitFor dumps every root before rethrowing
 * on timeout. A CmsStub is created only by startWithAccount, and tearDown stops it after each
 * test.
 */
package com.bradaza.assistant.kotlin

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.printToString
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkInfo
import stubs.CmsStub

/**
 * The start: splash, the guide on first start, the saved account restored on the CMS
 * stand-in, the bottom tabs and the no-network dialog. Each test arranges the app, then starts
 * MainActivity anew.
 */
@RunWith(RobolectricTestRunner::class)
// the guide's pager turns inside its dialog window only with native graphics
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()
    /**
     * Set only by startWithAccount, so it stays null in tests that need no server; hence the safe
     * call in tearDown.
     */
    private var cms: CmsStub? = null
    /**
     * Runs when JUnit builds the test instance, so the database is emptied and Graph.nowAccount
     * cleared before each test body.
     */
    private val app = StandIns.app()

    @After
    fun tearDown() {
        cms?.stop()
    }

    /**
     * Fetches the matching nodes instead of asserting, so an absent text yields false rather than
     * a failure.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Polls for up to 20 seconds. On timeout it prints the full semantics tree of every root,
     * dialogs included and at unbounded depth, to show what was on screen instead, then rethrows.
     */
    private fun waitFor(text: String) = try {
        compose.waitUntil(20_000) { has(text) }
    } catch (e: Throwable) {
        println("waiting for $text:\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        throw e
    }

    /**
     * The rule has already launched the activity before the test body runs; recreating it makes a
     * new instance read the prefs and rows the test just wrote.
     */
    private fun start() = compose.activityRule.scenario.recreate()

    /** An account on the CMS stand-in, saved as the chosen one, the guide read, and the start past the splash. */
    private fun startWithAccount() {
        cms = StandIns.cms()
        // start(0) returns the port the stub bound. The login must succeed before account id 1 is
        // saved as the chosen one.
        assertTrue(StandIns.login(cms!!.start(0), id = 1).connectResult)
        Login.saveAccountId(app, 1)
        Guide.setReadGuide(app)
        start()
        // StubCMS is the server name the stub reports, so seeing it means the start got past the
        // splash with the saved account loaded.
        waitFor("StubCMS")
    }

    /**
     * Only clickable nodes match, so a label that also appears as plain text is never the target;
     * the first clickable match is clicked.
     */
    private fun click(text: String) = compose.onAllNodes(hasText(text) and hasClickAction()).onFirst()
        .performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun guideShowsOnFirstStartUntilRead() {
        start()
        waitFor("Welcome")
        for (title in listOf("Check the status of your CMS servers", "Watch and control your players", "Edit schedules anywhere")) {
            // the pager keeps the pages it has shown: the last Next is the page on view
            compose.onAllNodes(hasText("Next") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
            waitFor(title)
        }
        // The guide's read flag is checked only after Welcome has gone, so the dialog's dismissal
        // has run first.
        click("OK")
        compose.waitUntil(20_000) { !has("Welcome") }
        assertTrue(Guide.getReadGuide(app))
        // A second start with the guide read must land on the tabs and never show the guide.
        start()
        waitFor("Players")
        assertFalse(has("Welcome"))
    }

    @Test
    fun savedAccountIsRestoredOnTheCmsTab() {
        startWithAccount()
        // StandIns.app cleared nowAccount, so id 1 here can only come from the saved account id.
        assertEquals(1, Graph.nowAccount.value?.id)
        waitFor("CPU")
    }

    @Test
    fun eachTabOpensItsScreen() {
        startWithAccount()
        // Each pair is a tab label and a text only that tab's screen shows. CMS comes last to
        // check returning to the tab the start opens on.
        for ((tab, seen) in listOf("Players" to "Lobby", "Schedule" to "Emergency schedule",
                "About" to "Privacy policy", "CMS" to "CPU")) {
            click(tab)
            waitFor(seen)
        }
    }

    @Test
    fun noNetworkDialogShowsWhileTheNetworkIsDown() {
        val manager = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // The shadow makes a disconnected Wi-Fi network the active one before the activity is
        // recreated.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))
        start()
        waitFor("沒有網路")
        // The pause and idle let later state changes land, so the Players check covers the dialog
        // staying up, not just its first frame.
        Thread.sleep(1500)
        compose.waitForIdle()
        assertFalse(has("Players"))
    }
}
