/*
 * Drives the schedule add and edit screens end to end under Robolectric against a local CMS
 * server, then checks through a fresh ScheduleViewModel what the server stored. Each test first
 * calls start, which copies the server data, logs in and launches an activity whose content is
 * whatever the screen slot holds. show swaps the composable under test into that slot. click,
 * pick, lowest and topRight find nodes by text or by on-screen position. save waits until the
 * screen's exit lambda sets left, and readBack then polls the server for the result.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import android.content.ComponentName
import android.os.Looper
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
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ImageEffect
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.ScheduleResp
import com.bradaza.assistant.kotlin.ui.component.TextFiledTimeType
import com.bradaza.assistant.kotlin.ui.component.TimeTextField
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
 * Schedule content as a user tries it: the default and emergency screens and a period schedule's content
 * picker with their real view models on the CMS stand-in, read back through the Schedule tab's
 * view model into the edit screens.
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleContentJobsTest {
    /**
     * The rule owns no activity; start launches one through ActivityScenario and sets its content,
     * and the rule finds and syncs with that composition.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * Nullable so that tearDown still works when a test fails before start has set these.
     */
    private var cms: CmsStub? = null
    private var scenario: ActivityScenario<ComponentActivity>? = null
    /**
     * Holds the composable to show; the content set once in start reads it, so assigning a new
     * value recomposes the activity with another screen.
     */
    private val screen = mutableStateOf<(@Composable () -> Unit)?>(null)
    /**
     * Set by the exit lambda each screen is given; save polls it, and show clears it for the next
     * screen.
     */
    private var left = false

    /** A stand-in whose server reports the given model, logged in, with the screen slot set. */
    private fun start(model: String = "CMS-SE") {
        // Each run writes to its own temporary copy of the fixture, so the server's changes never
        // reach the shared file.
        val data = Files.createTempFile("cms", ".json")
        // Only the quoted model name is replaced, so start("CMS-WS") gives the same data but a
        // server that reports CMS-WS.
        Files.writeString(data, Files.readString(Path.of("stubs/data/cms.json")).replace("\"CMS-SE\"", "\"$model\""))
        cms = CmsStub("admin", "admin", data)
        val port = cms!!.start(0)
        val app = StandIns.app()
        // The login must succeed before any screen is shown, because the direct API call in the
        // emergency test reads the token from Graph.nowAccount.
        assertTrue(StandIns.login(port, id = 1).connectResult)
        // Robolectric resolves the activity only if the shadow package manager knows it, so it is
        // registered before launch.
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        scenario = ActivityScenario.launch(ComponentActivity::class.java)
        scenario!!.onActivity { it.setContent { screen.value?.invoke() } }
    }

    @After
    fun tearDown() {
        // The activity is closed before the server stops, so the screen is gone before its server
        // goes away.
        scenario?.close()
        cms?.stop()
    }

    /**
     * Clearing the slot and waiting first removes the old screen from composition, so an edit
     * screen shown after an add screen starts with fresh remembered state.
     */
    private fun show(content: @Composable () -> Unit) {
        left = false
        screen.value = null
        compose.waitForIdle()
        screen.value = content
        compose.waitForIdle()
    }

    /**
     * fetchSemanticsNodes returns an empty list instead of failing, so this can be polled inside
     * waitUntil.
     */
    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Any failure in block, or in the idle wait after it, prints the full semantics tree under the
     * step's label and is then rethrown, so the test still fails.
     */
    private fun step(what: String, block: () -> Unit) {
        try {
            block()
            compose.waitForIdle()
        } catch (e: Throwable) {
            println("==== $what\n" + compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            throw e
        }
    }

    /** Clicks the last node showing [text] (a sheet's, a menu's), or the first one. */
    private fun click(text: String, last: Boolean = true) = step("click $text") {
        // Waits up to 20 seconds, since much of the text appears only after the server answers.
        compose.waitUntil(20_000) { has(text) }
        compose.onAllNodesWithText(text).let { if (last) it.onLast() else it.onFirst() }.performClick()
    }

    /** Opens a drop-down showing [from] (scrolled into view) and picks [option]. */
    private fun pick(from: String, option: String) {
        // The control is scrolled into view first, because a long form can place it off screen.
        step("scroll to $from") { compose.onAllNodesWithText(from).onFirst().performScrollTo() }
        click(from, last = false)
        click(option)
    }

    /** The lowest on-screen node of [matcher] (a sheet's add button, its empty drop box). */
    private fun lowest(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // The first root's height bounds the visible area; nodes whose bottom lies more than one
        // pixel below it are left out.
        val height = compose.onAllNodes(isRoot()).fetchSemanticsNodes()[0].size.height
        // An empty substring matches every node that has any text, so the negation keeps only
        // nodes without text, such as icon buttons.
        val node = compose.onAllNodes(matcher and !hasText("", substring = true)).fetchSemanticsNodes()
            .filter { it.boundsInRoot.bottom <= height + 1 }.maxBy { it.boundsInRoot.bottom }
        // The chosen node is matched by semantics id, so the interaction targets exactly that
        // node; if no node qualifies, maxBy throws and the calling step prints the tree.
        return compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    /** The rightmost node of [matcher] without text on the top bar's row (a page's own action). */
    private fun topRight(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Only nodes whose top is above 64 in root bounds count, and the one reaching furthest
        // right is chosen.
        val node = compose.onAllNodes(matcher and !hasText("", substring = true)).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 64 }.maxBy { it.boundsInRoot.right }
        return compose.onNode(SemanticsMatcher("node ${node.id}") { it.id == node.id })
    }

    /**
     * Clickable nodes with the Button role, such as icon buttons.
     */
    private val button = hasClickAction() and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
    /**
     * Clickable nodes with no role at all, such as the empty drop box that opens an image list.
     */
    private val box = hasClickAction() and SemanticsMatcher("no role") { SemanticsProperties.Role !in it.config }

    private fun back() = step("back") {
        // Back goes through the activity's dispatcher, which reaches the screen's back handler; a
        // fixed 500 ms pause follows before step's idle wait.
        scenario!!.onActivity { it.onBackPressedDispatcher.onBackPressed() }
        Thread.sleep(500)
    }

    /** Confirms with the top bar's button; the screen leaves on the server's success. */
    private fun save(label: String) {
        // The first matching label is clicked, which this helper takes to be the top bar's button
        // rather than a sheet's.
        click(label, last = false)
        // Each poll runs the pending main-looper tasks, so the server's answer can be handled and
        // the exit lambda can set left.
        step("saved") { compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); left } }
    }

    /** The Schedule tab's view model on group Hall, once [ready] holds. */
    private fun readBack(ready: (ScheduleViewModel) -> Boolean): ScheduleViewModel {
        // A new view model on each call, so its data is read from the server afresh.
        val vm = ScheduleViewModel()
        // the first group's month is loaded before switching, or its answer may come last
        assertTrue(StandIns.waitFor { vm.groups.value.isNotEmpty() && vm.calendarEvents.value.isNotEmpty() })
        vm.switchGroup(vm.groups.value.indexOfFirst { it.name == "Hall" })
        // On timeout the failure message holds the default and emergency data last read.
        assertTrue("${vm.defaultData.value} ${vm.emergencyData.value}", StandIns.waitFor { vm.getGroupName() == "Hall" && ready(vm) })
        return vm
    }

    /**
     * Throws if no card of that name is in the day's cards, and the !! fails if getEditData
     * returns null.
     */
    private fun period(vm: ScheduleViewModel, name: String): PeriodState =
        vm.getEditData(vm.scheduleCardsOfDay.value.first { it.name.value == name }.id)!!

    @Test
    fun defaultScheduleIsAPlaylistOfTwo() {
        start()
        // The test proceeds only once the text Welcome is shown.
        show { DefaultEmergencyScreen({ left = true }, SheepType.AddDefault, 1, "Hall") }
        compose.waitUntil(20_000) { has("Welcome") }
        pick("Program", "Playlist")
        // The first toggle is the high-priority switch, read back later as raise 1 and as on in
        // the edit screen.
        step("high priority") { compose.onAllNodes(isToggleable()).onFirst().performClick() }
        // The first node whose content description is empty opens the playlist list.
        step("open playlists") { compose.onAllNodesWithContentDescription("").onFirst().performClick() }
        step("add") { lowest(button).performClick() }
        click("Evening")
        click("Morning")
        click("Add")
        // the sheet opened again has nothing picked
        step("add nothing") { lowest(button).performClick() }
        click("Add")
        // deleting every playlist ends the delete mode, so the add button is back
        step("delete mode") { topRight(button).performClick() }
        // Two deletes, one for each playlist added before.
        repeat(2) { step("delete") { lowest(button).performClick() } }
        step("add again") { lowest(button).performClick() }
        click("Evening")
        click("Morning")
        click("Add")
        back()
        save("Add")

        val vm = readBack { it.defaultData.value.content_type == ContentType.playlist }
        assertEquals(listOf("Evening", "Morning"), vm.defaultData.value.item_src.map { it.name })
        assertEquals(1, vm.defaultData.value.raise)
        show { DefaultEmergencyScreen({ left = true }, SheepType.EditDefault, 1, "Hall", defaultResp = vm.defaultData.value) }
        // The edit screen joins the playlist names with a comma and a space, so two names show as
        // one text.
        step("edit") { compose.waitUntil(20_000) { has("Evening, Morning") } }
        compose.onAllNodes(isToggleable()).onFirst().assertIsOn()
    }

    @Test
    fun emergencyScheduleIsAnImageAndKeepsItsEffect() {
        start()
        show { DefaultEmergencyScreen({ left = true }, SheepType.AddEmergency, 1, "Hall") }
        compose.waitUntil(20_000) { has("Welcome") }
        pick("Program", "Image")
        // Turning on the first toggle is stored as status 1, asserted below.
        step("enable") { compose.onAllNodes(isToggleable()).onFirst().performClick() }
        step("open images") { lowest(box).performClick() }
        step("add") { lowest(button).performClick() }
        click("sale.png")
        click("Add")
        back()
        save("Add")
        var vm = readBack { it.emergencyData.value.content_type == ContentType.image }
        assertEquals(listOf("sale.png"), vm.emergencyData.value.item_src[0].dsFList)
        assertEquals(1, vm.emergencyData.value.status)

        // the app sets no effect itself: one comes from the server, is shown and kept on saving
        runBlocking {
            // Writes straight through the schedule API with the logged-in token, giving the first
            // item a Fade_In effect.
            Graph.scheduleService!!.scheduleApi.editEmergencySchedule(Graph.nowAccount.value!!.token, "Hall", 1,
                vm.emergencyData.value.copy(item_src = listOf(vm.emergencyData.value.item_src[0].copy(effect = listOf(ImageEffect.Fade_In)))))
        }
        // the answer that holds the effect is kept as it was read (a later one may still come in)
        var read = vm.emergencyData.value
        // The predicate keeps the emergency data that first carries an effect, so later answers
        // cannot overwrite it.
        readBack { it.emergencyData.value.let { e -> (e.item_src.firstOrNull()?.effect != null).also { ok -> if (ok) read = e } } }
        show { DefaultEmergencyScreen({ left = true }, SheepType.EditEmergency, 1, "Hall", emergencyResp = read) }
        step("effect shown") { compose.waitUntil(20_000) { compose.onAllNodesWithText("Fade in", substring = true).fetchSemanticsNodes().isNotEmpty() } }
        save("Save")
        // A non-null content type only shows that the data has been read again after the save.
        vm = readBack { it.emergencyData.value.content_type != null }
        assertEquals(listOf(ImageEffect.Fade_In), vm.emergencyData.value.item_src[0].effect)
        assertEquals(listOf("sale.png"), vm.emergencyData.value.item_src[0].dsFList)
    }

    @Test
    fun periodScheduleIsAVideoStreamOnceItsUrlPasses() {
        start()
        show { PeriodScheduleScreen({ left = true }, "Hall", 1) }
        // The first text field on the period screen is the name.
        step("name") { compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Lobby stream") }
        pick("Program", "Video")
        pick("Media files", "Network stream")
        pick("RTB stream", "RTP stream")
        // a port the decimal keyboard allows but that is no number is not taken
        step("port") { compose.onNode(hasSetTextAction() and hasText("8100")).performTextReplacement("8100.5") }
        compose.onNode(hasSetTextAction() and hasText("8100")).assertExists()
        pick("RTP stream", "HTTP stream")
        // The last text field is the URL; an ftp URL gets the Invalid URL toast and the screen
        // does not leave.
        step("bad url") { compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("ftp://cam/live") }
        click("Add", last = false)
        assertEquals("Invalid URL.", ShadowToast.getTextOfLatestToast())
        assertFalse(left)
        step("url") { compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("http://cam.local/live") }
        save("Add")

        val vm = readBack { s -> s.scheduleCardsOfDay.value.any { it.name.value == "Lobby stream" } }
        val stream = period(vm, "Lobby stream")
        assertEquals(ContentType.video_stream_http, stream.contentType.value)
        // The ratio is copied from the stored item, so only stream_type and url have to match, and
        // every other field has to keep its default.
        assertEquals(ItemSrc(stream_type = 5, url = "http://cam.local/live", ratio = stream.itemSrc.value[0].ratio), stream.itemSrc.value[0])
        show { PeriodScheduleScreen({ left = true }, "Hall", 1, stream, PeriodSchMode.Edit) }
        step("edit") { compose.waitUntil(20_000) { has("http://cam.local/live") && has("HTTP stream") } }
    }

    /** A period's start and end times are typed into this field in the time dialog. */
    @Test
    fun timeFieldCapsALongRunOfDigits() {
        start()
        var hour = "9"
        show { TimeTextField(timeType = TextFiledTimeType.Hour, timeText = hour, onTimeTextChange = { hour = it }) }
        // Twelve digits typed into an hour field end as 23 in the callback.
        step("hour") { compose.onNode(hasSetTextAction()).performTextReplacement("123456789012") }
        assertEquals("23", hour)
    }

    @Test
    fun periodScheduleIsAYoutubeLinkOnCmsWs() {
        start("CMS-WS")
        show { PeriodScheduleScreen({ left = true }, "Hall", 1) }
        step("name") { compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Clip") }
        click("Program", last = false)
        // The Program menu is open here, and it offers no Skin on a CMS-WS server.
        assertFalse(has("Skin"))
        click("Video")
        pick("Media files", "YouTube")
        step("link") { compose.onAllNodes(hasSetTextAction()).onLast().performTextReplacement("https://youtu.be/xyz?mute=0") }
        save("Add")

        val clip = period(readBack { s -> s.scheduleCardsOfDay.value.any { it.name.value == "Clip" } }, "Clip")
        assertEquals(ContentType.video_youtube, clip.contentType.value)
        // The embed URL is built from the link: the id xyz appears as the path and as the
        // playlist, and mute=0 is carried over from the link's query.
        assertEquals(ItemSrc(mute = 0, url = "https://youtu.be/xyz?mute=0",
            emurl = "https://www.youtube.com/embed/xyz?rel=0&loop=1&playlist=xyz&mute=0&autoplay=1&"), clip.itemSrc.value[0])
        show { PeriodScheduleScreen({ left = true }, "Hall", 1, clip, PeriodSchMode.Edit) }
        step("edit") { compose.waitUntil(20_000) { has("https://youtu.be/xyz?mute=0") } }
    }

    @Test
    fun periodScheduleIsAWeatherCity() {
        start()
        show { PeriodScheduleScreen({ left = true }, "Hall", 1) }
        step("name") { compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement("Forecast") }
        pick("Program", "HTML")
        pick("HTML file", "Weather")
        // The city drop-down first shows London; picking Tokyo is stored as the city code asserted
        // below, and the edit screen shows Tokyo again.
        pick("London", "Tokyo")
        save("Add")

        val weather = period(readBack { s -> s.scheduleCardsOfDay.value.any { it.name.value == "Forecast" } }, "Forecast")
        assertEquals(ContentType.html_weather, weather.contentType.value)
        assertEquals("1850147", weather.itemSrc.value[0].citys)
        show { PeriodScheduleScreen({ left = true }, "Hall", 1, weather, PeriodSchMode.Edit) }
        step("edit") { compose.waitUntil(20_000) { has("Tokyo") } }
    }
}
