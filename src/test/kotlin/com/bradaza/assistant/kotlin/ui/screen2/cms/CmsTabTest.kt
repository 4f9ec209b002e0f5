/*
 * UI tests of the CMS tab with one logged-in account on a CmsStub whose data file each test can
 * alter. launch reads the stub's JSON, applies literal text replacements and writes the result to
 * a temp file for a new CmsStub. It then logs in as account 1 and opens MainActivity, waiting
 * until the server name and version are shown. model takes the activity's CmsInfoViewModel, so
 * tests can check licence, connection and chart state behind the screen.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.test.hasAnySibling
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
import stubs.CmsStub
import java.io.File
import java.nio.file.Files
import java.nio.file.Path

/** The CMS tab of MainActivity with an account on the CMS stand-in. */
@RunWith(RobolectricTestRunner::class)
class CmsTabTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Null until launch creates it; tearDown stops only a stub that was started.
     */
    private var cms: CmsStub? = null

    @After
    fun tearDown() {
        cms?.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits with the main looper running (replies come back through Dispatchers.Main). */
    private fun until(check: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); check() }

    /** Starts a stand-in whose data file has the given replacements, logs in and opens MainActivity. */
    private fun launch(vararg change: Pair<String, String>): ActivityScenario<MainActivity> {
        var data = Files.readString(Path.of("stubs/data/cms.json"))
        // Each pair replaces every exact occurrence. A first text that isn't found leaves the data
        // unchanged without error, and only later checks would notice.
        change.forEach { data = data.replace(it.first, it.second) }
        // The temp file is removed when the JVM exits, not after the test.
        val file = File.createTempFile("cms", ".json").apply { writeText(data); deleteOnExit() }
        cms = CmsStub("admin", "admin", file.toPath())
        val port = cms!!.start(0)
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        return ActivityScenario.launch(MainActivity::class.java).also {
            until { seen("StubCMS") && seen("15.0 build 2401") }
        }
    }

    private fun model(scenario: ActivityScenario<MainActivity>): CmsInfoViewModel {
        var vm: CmsInfoViewModel? = null
        // onActivity runs the block on the main thread before returning, so vm is set by the time
        // it is read.
        scenario.onActivity { vm = ViewModelProvider(it)[CmsInfoViewModel::class.java] }
        return vm!!
    }

    @Test
    fun statusCardChartAndPatches() {
        launch().use { scenario ->
            // the status card
            listOf("CMS-SE", "OS - Linux 5.10", "127.0.0.1", "2048MB/7892MB").forEach { assertTrue(it, seen(it)) }
            val vm = model(scenario)
            // With the unchanged data the licence reads Valid and the connection count is 50.
            assertEquals(CmsLicence.Valid, vm.snStatus.value)
            assertEquals(50, vm.connection.value)
            // the chart a day back and forward again
            until { vm.rxData.value.any { it > 0 } }
            val start = vm.start.value!!
            compose.onNodeWithContentDescription("Previous").performScrollTo().performClick()
            until { vm.start.value == start.minusDays(1) }
            compose.onNodeWithContentDescription("Next").performClick()
            // Going forward is checked with !isBefore(start), not equality, so any start from the
            // first one onward passes.
            until { !vm.start.value!!.isBefore(start) }
            // the patch list in a bottom sheet
            compose.onNode(hasClickAction() and hasAnySibling(hasText("Patches"))).performScrollTo().performClick()
            until { seen("P1501") && seen("fix player sync") }
        }
    }

    @Test
    fun licenceSnIsCopiedAndRefusedTokenDisconnects() {
        // a licence without key: the card offers the SN to copy
        launch("\"cmpro\": 3, \"connCount\": 50" to "\"cmpro\": 1, \"connCount\": 0").use { scenario ->
            until { seen("SN-0001-STUB") }
            compose.onNodeWithText("SN-0001-STUB").performScrollTo().performClick()
            var clip: String? = null
            scenario.onActivity {
                clip = (it.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip?.getItemAt(0)?.text?.toString()
            }
            assertEquals("SN-0001-STUB", clip)
            // the stand-in refuses the token: the reload marks the account disconnected and the tab empties
            cms!!.dropSessions()
            compose.onNodeWithContentDescription("Refresh").performScrollTo().performClick()
            until { seen("No CMS connected") }
            assertFalse(runBlocking { Graph.database.accountDao().getAccountById(1) }!!.connected)
            assertFalse(seen("SN-0001-STUB"))
        }
    }
}
