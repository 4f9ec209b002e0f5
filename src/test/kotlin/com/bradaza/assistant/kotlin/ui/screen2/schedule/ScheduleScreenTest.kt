/*
 * Robolectric tests of MainActivity's Schedule tab against a CmsStub loaded from a JSON data file.
 * They check both what the screen shows and, through Graph.scheduleService's API, what the server
 * keeps. openTab starts the server, calls Guide.setReadGuide, logs account 1 in, launches the
 * activity and captures the ScheduleViewModel. hall and toMarch2026 then bring the tab to group
 * Hall and to the month the data covers. Edits go through the UI and are confirmed by toasts read
 * with ShadowToast, which is reset before each attempt.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule

import android.app.DatePickerDialog
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.schedule.ContentType
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubs.CmsStub
import java.nio.file.Files
import java.nio.file.Path
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.YearMonth
import java.time.format.TextStyle
import java.util.Locale

/**
 * The Schedule tab and its period schedules, from MainActivity on the CMS
 * stand-in, whose Hall/1 holds a month of schedules in March 2026 (stubs/data/cms.json).
 */
@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {
    /**
     * The rule is empty because ActivityScenario launches MainActivity, while the rule only finds
     * and drives its nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * The server is created in openTab, so it stays null until a test calls it.
     */
    private var cms: CmsStub? = null
    /**
     * tearDown closes the scenario unconditionally, so each test must call openTab, as every test
     * here does.
     */
    private lateinit var scenario: ActivityScenario<MainActivity>
    /**
     * await tests isInitialized before putting the view model's state into its failure message.
     */
    private lateinit var vm: ScheduleViewModel

    @After
    fun tearDown() {
        scenario.close()
        cms?.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    private fun await(what: String, check: () -> Boolean) {
        try {
            // the main looper runs the app's coroutines as answers come in
            compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); check() }
        } catch (e: Throwable) {
            println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            // The error names the condition and, once the view model exists, the selected day's
            // cards and date.
            throw AssertionError("waited for $what" + if (::vm.isInitialized) ", cards ${cards()} of ${vm.selectedDate.value}" else "", e)
        }
    }

    /**
     * The index picks among nodes that share a text, such as a day number that appears twice in
     * the calendar grid.
     */
    private fun click(text: String, index: Int = 0) = compose.onAllNodesWithText(text)[index].performClick()

    /** The app on the stand-in with this data file, on the Schedule tab. */
    private fun openTab(data: Path = Path.of("stubs/data/cms.json")) {
        // The server accepts the username and password "admin" and serves the given file.
        cms = CmsStub("admin", "admin", data)
        val port = cms!!.start(0)
        // This is set before the launch, so the activity starts with it already in place.
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        scenario = ActivityScenario.launch(MainActivity::class.java)
        await("tabs") { seen("Schedule") }
        click("Schedule")
        // The view model is taken after the tab is opened, so the provider returns the tab's
        // instance.
        scenario.onActivity { vm = ViewModelProvider(it)[ScheduleViewModel::class.java] }
    }

    /**
     * Picks group Hall below the server's root group All, which the tab loads first on opening
     * and on each return to it (answers still on their way are let in first; a reload that ends
     * later puts All back, and Hall is picked again).
     */
    private fun hall() {
        // The groups and the month's dots must both have arrived before Hall can be picked.
        await("groups") { vm.groups.value.isNotEmpty() && vm.calendarEvents.value.isNotEmpty() }
        // Ten rounds give about 500 ms of looper time and 500 ms of real time, so the answers
        // still pending can land.
        repeat(10) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
        await("Hall") {
            // Tapping the current group's name, All, opens the selector, where Hall is picked.
            // This repeats on each poll while a late reload keeps putting All back.
            if (vm.getGroupName() != "Hall") {
                click("All")
                click("Hall")
            }
            // Hall also counts as loaded only once its period schedules have arrived.
            vm.getGroupName() == "Hall" && vm.periodScheduleResp.isNotEmpty()
        }
    }

    /** Goes back month by month, through the first day of the calendar, to March 2026. */
    private fun toMarch2026() {
        hall()
        // YearMonth compares whole months, so the loop stops in any day of March 2026.
        while (YearMonth.from(vm.selectedDate.value) > YearMonth.of(2026, 3)) {
            // Index 0 of click takes the earliest node with that number, so the leading cell is
            // tapped rather than the same number later in the month.
            val first = monthText(vm.selectedDate.value)[0]
            click("${first.dayOfMonth}")
            compose.waitForIdle()
        }
        // March has 31 days, so there are 31 entries of dots. The data holds 4 period schedules
        // for it.
        await("March") { vm.calendarEvents.value.size == 31 && vm.periodScheduleResp.size == 4 }
    }

    /**
     * The card names are compared as a set, so their order on screen does not matter.
     */
    private fun cards() = vm.scheduleCardsOfDay.value.map { it.name.value }.toSet()

    private fun day(d: Int, vararg names: String, index: Int = 0) {
        click("$d", index)
        // The wait needs the date to be selected and the cards to match exactly. With no names
        // given, the day must have no cards.
        await("cards of $d: ${names.toList()}") { vm.selectedDate.value.dayOfMonth == d && cards() == names.toSet() }
        names.forEach { assertTrue(it, seen(it)) }
    }

    /**
     * The server's record for Hall in the given area is read for 1 to 31 March as yyyyMMdd.
     * getOrThrow fails the test if the call failed.
     */
    private fun periods(area: Int = 1) = runBlocking {
        Graph.scheduleService!!.scheduleApi.schedules(Graph.nowAccount.value!!.token, "Hall", area, "20260301", "20260331")
    }.getOrThrow().data!!.schedule.period

    @Test
    fun tab_switchesAreaGroupMonthAndDay() {
        openTab()
        // The area selector shows four areas.
        await("four areas of a CMS-SE") { seen("Playback  4") }
        toMarch2026()
        day(7)
        // Day 7 has no period card, but some node's text holds "Morning" and "Evening" on separate
        // lines.
        assertTrue(compose.onAllNodes(hasText("Morning\nEvening", substring = true)).fetchSemanticsNodes().isNotEmpty())
        day(10, "Opening")
        day(11, "Opening", "Weekday ads")
        day(8, "Spring")
        day(15, "Payday")
        day(31, "Payday")
        // dots: Mondays, Wednesdays and Fridays, the 10th to 12th, the 8th, the 15th and the 31st
        assertEquals(listOf(0, 1, 0, 1, 0, 1, 0, 1, 1, 1, 2, 1, 1, 0, 1, 1, 0, 1, 0, 1), vm.calendarEvents.value.subList(0, 20))
        day(7)
        // Area 2 has its own card on day 7.
        click("Playback  2")
        await("area 2") { cards() == setOf("Side screen") }
        click("Playback  1")
        // Back in area 1, the 4 period schedules are reloaded and day 7 has no cards again.
        await("area 1") { vm.periodScheduleResp.size == 4 && cards().isEmpty() }
        // Tapping Hall opens the group selector, and Shop's own card appears on the same day.
        click("Hall")
        click("Shop")
        await("Shop") { cards() == setOf("Cafe menu") }
        click("Shop")
        click("Hall")
        await("Hall") { vm.periodScheduleResp.size == 4 }
        // April through its 4th in March's last row
        click("4", 1)
        await("April") { vm.selectedDate.value == LocalDate.of(2026, 4, 4) && vm.calendarEvents.value.size == 30 }
        day(15, "Payday")
        // Index 1 is needed because 30 March also appears in April's grid.
        day(30, "Payday", index = 1) // the first 30 is March's
        day(6)
    }

    @Test
    fun tab_withoutSchedulePermission_showsNothingAndSaysSo() {
        val data = Files.createTempFile("cms", ".json")
        // The copy of the data lacks the CENTRAL_SCH_PLAYBACK permission, because exactly that
        // text, with its leading comma, is removed.
        Files.writeString(data, Files.readString(Path.of("stubs/data/cms.json")).replace(", \"CENTRAL_SCH_PLAYBACK\"", ""))
        openTab(data)
        await("no permission") { seen("You have no permission for this.") }
        assertFalse(vm.accessible.value)
        assertFalse(seen("Default schedule"))
        // Without the permission, no groups or cards are loaded.
        assertTrue(vm.groups.value.isEmpty() && vm.scheduleCardsOfDay.value.isEmpty())
    }

    private fun addScreen() {
        await("tab") { seen("Default schedule") }
        // the add button: the one button without a label
        compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and
            SemanticsMatcher("no text") { it.config.getOrElseNullable(SemanticsProperties.Text) { null }.isNullOrEmpty() }).onLast().performClick()
        // This label shows that the add screen is open.
        await("add screen") { seen("Execution period") }
    }

    /** The third check box of the screen, after Enable and High priority. */
    private fun noLimit() = compose.onAllNodes(isToggleable())[2].performClick()

    private fun confirm(name: String, button: String = "Add"): CharSequence? {
        // The first text field is the name. The latest toast is read after the reset, so it is
        // this click's answer.
        compose.onAllNodes(hasSetTextAction()).onFirst().performTextReplacement(name)
        ShadowToast.reset()
        click(button)
        await("toast") { ShadowToast.getTextOfLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun periodSchedule_isCreated() {
        openTab()
        hall()
        addScreen()
        // The checks refuse an empty name, one containing "/", and a name already used by
        // "Opening", before accepting a new one.
        assertEquals("Please enter a name.", confirm(""))
        assertEquals("The name must not contain special characters.", confirm("a/b"))
        assertEquals("A schedule with this name already exists.", confirm("Opening"))
        assertEquals("Success", confirm("Launch"))
        // Returning to the tab reloads group All, so Hall is picked again.
        hall()
        await("Launch today") { cards().contains("Launch") && seen("Launch") }

        addScreen()
        click("Weekly")
        noLimit()
        val today = LocalDate.now().dayOfWeek
        // The day is skipped on Sunday, which the weekly rule already sets.
        if (today != java.time.DayOfWeek.SUNDAY) click(today.getDisplayName(TextStyle.SHORT, Locale.getDefault()))
        assertEquals("Success", confirm("Morning news"))
        hall()
        await("Morning news today") { cards().contains("Morning news") && seen("Morning news") }
        val kept = periods().associateBy { it.name }
        assertEquals(TimeLocType.TimeModeRunonce, kept["Launch"]!!.time_loc_type)
        // DayOfWeek.value runs from 1 for Monday to 7 for Sunday, so % 7 puts Sunday at index 0.
        // For example, a Wednesday (3) expects the list 1,0,0,1,0,0,0.
        val weekly = kept["Morning news"]!!
        assertEquals(TimeLocType.TimeModeWeekly, weekly.time_loc_type)
        // A disable value of 1 is the open end set by noLimit.
        assertEquals(1, weekly.time.to.disable)
        // Sunday comes set with the weekly rule, today is added
        assertEquals(List(7) { if (it == 0 || it == today.value % 7) 1 else 0 }, weekly.time.week!!.weekday)
    }

    /** Hall's default and its existing emergency schedule, each opened from the tab, are saved to Hall. */
    @Test
    fun defaultAndEmergency_areSavedToTheGroupOpened() {
        openTab()
        val api = Graph.scheduleService!!.scheduleApi
        val token = Graph.nowAccount.value!!.token
        // Hall's emergency schedule exists (a program, off)
        runBlocking { api.editEmergencySchedule(token, "Hall", 1, ScheduleResp.Data.Schedule.Emergency(
            content_type = ContentType.program, item_src = listOf(ItemSrc(id = 1, name = "Welcome", skinId = 7)))) }
        // Both cards are opened from Hall, and each one's first toggle is flipped and saved.
        for (card in listOf("Default schedule", "Emergency schedule")) {
            hall()
            compose.onAllNodesWithText(card).onFirst().performScrollTo().performClick()
            await("$card screen") { seen("Save") }
            // default: High priority; emergency: Enable
            compose.onAllNodes(isToggleable()).onFirst().performClick()
            ShadowToast.reset()
            click("Save")
            await("$card saved") { ShadowToast.getTextOfLatestToast() == "Success" }
        }
        // This reads the record of the given group's area 1 for March.
        fun kept(group: String) = runBlocking { api.schedules(token, group, 1, "20260301", "20260331") }.getOrThrow().data!!.schedule
        val hall = kept("Hall")
        val all = kept("All")
        assertEquals(1, hall.default.raise)
        assertEquals(1, hall.emergency.status)
        // All keeps 0 in both fields, so the saves reached Hall only.
        assertEquals(0, all.default.raise)
        assertEquals(0, all.emergency.status)
    }

    @Test
    fun periodSchedule_isEdited() {
        openTab()
        toMarch2026()
        day(10, "Opening")
        click("Opening")
        await("edit screen") { seen("Save") }
        // the start date's picker, open while the screen changes behind it, stays one dialog
        click("2026/03/10")
        // the end made open, and the name changed
        noLimit()
        // The picker from the date tap is still open while noLimit changes the screen behind it.
        compose.waitForIdle()
        // Exactly one DatePickerDialog is showing.
        val pickers = ShadowDialog.getShownDialogs().filter { it is DatePickerDialog && it.isShowing }
        assertEquals(1, pickers.size)
        // Cancelling keeps the start date unchanged, which the last assert checks.
        pickers[0].cancel()
        assertEquals("Success", confirm("Grand opening", "Save"))
        // single fails unless exactly one stored period has this id.
        val opening = periods().single { it.id == 11 }
        assertEquals("Grand opening", opening.name)
        assertEquals(1, opening.time.to.disable)
        assertEquals(LocalDateTime.of(2026, 3, 10, 9, 0), opening.time.from.datetime)
    }

    @Test
    fun periodSchedule_isDeleted() {
        openTab()
        toMarch2026()
        day(15, "Payday")
        click("Payday")
        await("edit screen") { seen("Delete") }
        // The match needs a click action, so it finds the Delete button rather than other text
        // containing "Delete".
        compose.onNode(hasText("Delete") and hasClickAction()).performScrollTo().performClick()
        await("dialog") { seen("Delete this schedule?") }
        ShadowToast.reset()
        click("OK")
        // The toast must say "Success" and the 15th must have no cards left.
        await("deleted") { ShadowToast.getTextOfLatestToast() == "Success" && cards().isEmpty() }
        // The other three period schedules remain, in the order the server returns them.
        assertEquals(listOf("Opening", "Weekday ads", "Spring"), periods().map(ScheduleResp.Data.Schedule.Period::name))
    }
}
