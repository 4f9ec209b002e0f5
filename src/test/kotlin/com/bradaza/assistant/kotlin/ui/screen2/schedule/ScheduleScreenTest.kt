package com.bradaza.assistant.kotlin.ui.screen2.schedule

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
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
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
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
import org.robolectric.shadows.ShadowToast
import stubs.CmsStub
import java.io.File
import java.nio.file.Files
import java.nio.file.Path
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/**
 * The Schedule tab (issue 11) and its period schedules (issue 12), from MainActivity on the CMS
 * stand-in, whose Hall/1 holds a month of schedules in March 2026 (stubs/data/cms.json).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScheduleScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var cms: CmsStub? = null
    private lateinit var scenario: ActivityScenario<MainActivity>
    private lateinit var vm: ScheduleViewModel

    @After
    fun tearDown() {
        scenario.close()
        cms?.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun await(what: String, check: () -> Boolean) {
        try {
            compose.waitUntil(20_000) { check() }
        } catch (e: Throwable) {
            println(compose.onRoot().printToString())
            throw AssertionError("waited for $what", e)
        }
    }

    private fun click(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performClick()

    /** The app on the stand-in with this data file, on the Schedule tab. */
    private fun openTab(data: Path = Path.of("stubs/data/cms.json")) {
        cms = CmsStub("admin", "admin", data)
        val port = cms!!.start(0)
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await("tabs") { seen("Schedule") }
        click("Schedule")
        scenario.onActivity { vm = ViewModelProvider(it)[ScheduleViewModel::class.java] }
    }

    /** Goes back month by month, through the first day of the calendar, to March 2026. */
    private fun toMarch2026() {
        await("groups") { vm.groups.value.isNotEmpty() }
        while (YearMonth.from(vm.selectedDate.value) > YearMonth.of(2026, 3)) {
            val first = monthText(vm.selectedDate.value)[0]
            click("${first.dayOfMonth}")
            compose.waitForIdle()
        }
        await("March") { vm.calendarEvents.value.size == 31 && vm.periodScheduleResp.size == 4 }
    }

    private fun cards() = vm.scheduleCardsOfDay.value.map { it.name.value }.toSet()

    private fun day(d: Int, vararg names: String) {
        click("$d")
        await("cards of $d: ${names.toList()}") { vm.selectedDate.value.dayOfMonth == d && cards() == names.toSet() }
        names.forEach { assertTrue(it, seen(it)) }
    }

    private fun periods(area: Int = 1) = runBlocking {
        Graph.scheduleService!!.scheduleApi.schedules(Graph.nowAccount.value!!.token, "Hall", area, "20260301", "20260331")
    }.getOrThrow().data!!.schedule.period


    private fun shot() {
        scenario.onActivity { a ->
            val v = a.window.decorView
            val b = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
            v.draw(Canvas(b))
            File("/tmp/schedule-tab.png").outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
    }

    @Test
    fun tab_withoutSchedulePermission_showsNothingAndSaysSo() {
        val data = Files.createTempFile("cms", ".json")
        Files.writeString(data, Files.readString(Path.of("stubs/data/cms.json")).replace(", \"CENTRAL_SCH_PLAYBACK\"", ""))
        openTab(data)
        await("no permission") { seen("You have no permission for this.") }
        assertFalse(vm.accessible.value)
        assertFalse(seen("Default schedule"))
        assertTrue(vm.groups.value.isEmpty() && vm.scheduleCardsOfDay.value.isEmpty())
    }

    private fun addScreen() {
        await("tab") { vm.groups.value.isNotEmpty() && seen("Default schedule") }
        // the add button: the one button without a label
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher("no text") { it.config.getOrElseNullable(SemanticsProperties.Text) { null }.isNullOrEmpty() }).onLast().performClick()
        await("add screen") { seen("Execution period") }
    }

    private fun confirm(name: String, button: String = "Add"): CharSequence? {
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(name)
        ShadowToast.reset()
        click(button)
        await("toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }



}
