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

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitText(text: String) = compose.waitUntil(20_000) { has(text) }
    private fun click(text: String) = compose.onAllNodesWithText(text).onFirst().performClick()
    /** The arrow button on the row of title (the rows' texts and buttons are siblings in the tree). */
    private fun arrowOf(title: String) {
        val y = compose.onNodeWithText(title).fetchSemanticsNode().boundsInRoot.center.y
        val buttons = compose.onAllNodes(hasClickAction())
        buttons[buttons.fetchSemanticsNodes().indexOfFirst { y in it.boundsInRoot.top..it.boundsInRoot.bottom }].performClick()
    }
    private fun nextBrowserUrl(): String? = shadowOf(compose.activity.application).nextStartedActivity
        ?.takeIf { it.action == Intent.ACTION_VIEW }?.dataString
    private val announcements get() = ViewModelProvider(compose.activity)[AnnouncementViewModel::class.java].announceList.value

    @Before
    fun openAbout() {
        Guide.setReadGuide(StandIns.app())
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

}
