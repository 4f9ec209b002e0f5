/*
 * Checks two About rules without going through the tab. privacyURL, termsURL and supportURL pick a
 * page prefix from the language and a script flag, and AnnounceScreen shows its no-network text
 * when the feed base can't be reached.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.activity.compose.setContent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.ui.screen.AnnounceScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Uses an empty compose rule, so the second test chooses its own activity and content.
 */
@RunWith(RobolectricTestRunner::class)
class AboutRulesTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun pagesFollowTheLanguageAndChineseScript() {
        val site = "https://www.vendor.example/"
        // "zh" with true gives the tw/ prefix and "zh" with false gives cn/. Any other language
        // gets the root path whatever the flag, as "fr" with true shows.
        assertEquals("${site}privacy.html", privacyURL("en", false))
        assertEquals("${site}tw/privacy.html", privacyURL("zh", true))
        assertEquals("${site}cn/privacy.html", privacyURL("zh", false))
        assertEquals("${site}privacy.html", privacyURL("fr", true))
        assertEquals("${site}tw/support/Services_Terms_and_Conditions.html", termsURL("zh", true))
        assertEquals("${site}cn/support/inquiry.php", supportURL("zh", false))
        assertEquals("${site}support/inquiry.php", supportURL("de", false))
    }

    @Test
    fun announcementsWithoutNetworkShowTheNoNetworkText() {
        StandIns.app()
        val feed = System.getProperty("assistant.announce.url")
        // Points the feed at loopback port 1 so the request fails. The finally block restores the
        // property, so later tests see the usual base.
        System.setProperty("assistant.announce.url", "http://127.0.0.1:1/")
        try {
            ActivityScenario.launch(MainActivity::class.java).use { scenario ->
                val vm = AnnouncementViewModel()
                scenario.onActivity { it.setContent { AnnounceScreen(vm, rememberNavController()) } }
                compose.waitUntil(20_000) { compose.onAllNodesWithText("No network connection.").fetchSemanticsNodes().isNotEmpty() }
                assertTrue(vm.announceList.value.isEmpty())
            }
        } finally {
            System.setProperty("assistant.announce.url", feed)
        }
    }
}
