package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageEffect
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import stubs.CmsStub
import java.nio.file.Files
import java.nio.file.Path

/**
 * Issue 13 as a user tries it: the default and emergency screens and a period schedule's content
 * picker with their real view models on the CMS stand-in, read back through the Schedule tab's
 * view model into the edit screens.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleContentJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var cms: CmsStub? = null
    private var scenario: ActivityScenario<ComponentActivity>? = null
    private val screen = mutableStateOf<(@Composable () -> Unit)?>(null)
    private var left = false

    /** A stand-in whose server reports the given model, logged in, with the screen slot set. */
    private fun start(model: String = "CMS-SE") {
        val data = Files.createTempFile("cms", ".json")
        Files.writeString(data, Files.readString(Path.of("stubs/data/cms.json")).replace("\"CMS-SE\"", "\"$model\""))
        cms = CmsStub("admin", "admin", data)
        val port = cms!!.start(0)
        val app = StandIns.app()
        assertTrue(StandIns.login(port, id = 1).connectResult)
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario!!.onActivity { it.setContent { screen.value?.invoke() } }
    }

    @After
    fun tearDown() {
        scenario?.close()
        cms?.stop()
    }

    private fun show(content: @Composable () -> Unit) {
        left = false
        screen.value = null
        compose.waitForIdle()
        screen.value = content
        compose.waitForIdle()
    }

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun step(what: String, block: () -> Unit) {
        try {
            block()
            compose.waitForIdle()
        } catch (e: Throwable) {
            println("==== $what\n" + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString())
            throw e
        }
    }

    /** Clicks the last node showing [text] (a sheet's, a menu's), or the first one. */
    private fun click(text: String, last: Boolean = true) = step("click $text") {
        compose.waitUntil(20_000) { has(text) }
        compose.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
    }

    /** Opens a drop-down showing [from] and picks [option]. */
    private fun pick(from: String, option: String) {
        click(from, last = false)
        click(option)
    }

    /** The lowest on-screen node of [matcher] (a sheet's add button, its empty drop box). */
    private fun lowest(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        val height = compose.onAllNodes(isRoot()).fetchSemanticsNodes()[0].size.height
        val node = compose.onAllNodes(matcher and !hasText("", substring = true)).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom <= height + 1 }.maxBy { it.boundsInRoot.bottom }
        return compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    private val button = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    private val box = hasClickAction() and SemanticsMatcher("no role") { SemanticsProperties.Role !in it.config }

    private fun back() = step("back") {
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        Thread.sleep(500)
    }

    /** Confirms with the top bar's button; the screen leaves on the server's success. */
    private fun save(label: String) {
        click(label, last = false)
        step("saved") { compose.waitUntil(20_000) { left } }
    }

    /** The Schedule tab's view model on group Hall, once [ready] holds. */
    private fun readBack(ready: (ScheduleViewModel) -> Boolean): ScheduleViewModel {
        val vm = ScheduleViewModel()
        assertTrue(StandIns.waitFor { vm.groups.value.isNotEmpty() })
        vm.switchGroup(vm.groups.value.indexOfFirst { it.name == "Hall" })
        assertTrue(StandIns.waitFor { vm.getGroupName() == "Hall" && ready(vm) })
        return vm
    }

    private fun period(vm: ScheduleViewModel, name: String): PeriodState =
        vm.getEditData(vm.scheduleCardsOfDay.value.first { it.name.value == name }.id)!!

    @Test
    fun defaultScheduleIsAPlaylistOfTwo() {
        start()
        show { DefaultEmergencyScreen({ left = true }, SheepType.AddDefault, 1, "Hall") }
        compose.waitUntil(20_000) { has("Welcome") }
        pick("Program", "Playlist")
        step("high priority") { compose.onAllNodes(isToggleable()).onFirst().performClick() }
        step("open playlists") { compose.onAllNodesWithContentDescription("").onFirst().performClick() }
        step("add") { lowest(button).performClick() }
        click("Evening")
        click("Morning")
        click("Add")
        back()
        save("Add")

        val vm = readBack { it.defaultData.value.content_type == ContentType.playlist }
        assertEquals(listOf("Evening", "Morning"), vm.defaultData.value.item_src.map { it.name })
        assertEquals(1, vm.defaultData.value.raise)
        show { DefaultEmergencyScreen({ left = true }, SheepType.EditDefault, 1, "Hall", defaultResp = vm.defaultData.value) }
        step("edit") { compose.waitUntil(20_000) { has("Evening, Morning") } }
        compose.onAllNodes(isToggleable()).onFirst().assertIsOn()
    }




}
