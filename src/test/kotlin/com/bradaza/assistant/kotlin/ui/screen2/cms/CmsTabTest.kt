package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsInfoViewModel
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsLicence
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.CmsStub
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** Issue 9: the CMS tab of MainActivity with an account on the CMS stand-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CmsTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var cms: CmsStub? = null

    @After
    fun tearDown() {
        cms?.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts a stand-in whose data file has the given replacements, logs in and opens MainActivity. */
    private fun launch(vararg change: Pair<String, String>): ActivityScenario<MainActivity> {
        var data = Files.readString(Path.of("stubs/data/cms.json"))
        change.forEach { data = data.replace(it.first, it.second) }
        val file = File.createTempFile("cms", ".json").apply { writeText(data); deleteOnExit() }
        cms = CmsStub("admin", "admin", file.toPath())
        val port = cms!!.start(0)
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        return ActivityScenario.launch(MainActivity::class.java).also {
            compose.waitUntil(20_000) { seen("StubCMS") && seen("15.0 build 2401") }
        }
    }

    private fun model(scenario: ActivityScenario<MainActivity>): CmsInfoViewModel {
        var vm: CmsInfoViewModel? = null
        scenario.onActivity { vm = ViewModelProvider(it)[CmsInfoViewModel::class.java] }
        return vm!!
    }


    @Test
    fun licenceSnIsCopiedAndRefusedTokenDisconnects() {
        // a licence without key: the card offers the SN to copy
        launch("\"cmpro\": 3, \"connCount\": 50" to "\"cmpro\": 1, \"connCount\": 0").use { scenario ->
            compose.waitUntil(20_000) { seen("SN-0001-STUB") }
            compose.onNodeWithText("SN-0001-STUB").performScrollTo().performClick()
            var clip: String? = null
            scenario.onActivity {
                clip = (it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
            }
            assertEquals("SN-0001-STUB", clip)
            // the stand-in refuses the token: the reload marks the account disconnected and the tab empties
            cms!!.dropSessions()
            compose.onNodeWithContentDescription("Refresh").performScrollTo().performClick()
            compose.waitUntil(20_000) { seen("No CMS connected") }
            assertFalse(runBlocking { Graph.database.accountDao().getAccountById(1) }!!.connected)
            assertFalse(seen("SN-0001-STUB"))
        }
    }
}
