/*
 * Drives ActionScheduleViewModel.addPeriodSchedule with period schedules from a single builder and
 * reads the outcome from its actionFail and actionSuccess events. The name test needs no server,
 * and it reads each refusal right after the call, with no wait. The round-trip test logs into a
 * local CMS server and adds one schedule per repeat mode. It then fetches the month back through
 * the schedule API and converts each entry with periodRespToPeriodState. Finally it compares every
 * time field, status, raise and content list with what was sent.
 */
package com.bradaza.assistant.kotlin.viewModel.ver2.schedule

import androidx.compose.runtime.mutableStateOf
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.entity.schedule.ItemSrc
import com.bradaza.assistant.kotlin.data.entity.schedule.PeriodState
import com.bradaza.assistant.kotlin.data.entity.schedule.Time
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.initDay
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.initWeek
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.time.LocalDateTime

/**
 * The checks and the request mapping behind creating a period schedule, through the
 * view model's own add action and the CMS stand-in, read back through the app's schedule API.
 */
@RunWith(RobolectricTestRunner::class)
class ActionScheduleViewModelTest {
    private val cms = StandIns.cms()
    /**
     * Set only by the test that starts the server, so tearDown never stops a server that was not
     * started.
     */
    private var started = false

    @After
    fun tearDown() {
        if (started) cms.stop()
    }

    private val welcome = listOf(ItemSrc(id = 1, name = "Welcome", skinId = 7))

    /**
     * Fixed status 1 and raise 1, and a start with seconds, so the round trip also checks that
     * seconds survive. The default end passes Time.To no second argument, unlike the open end used
     * below. Every rule list is optional, and the content defaults to the one Welcome item.
     */
    private fun period(
        name: String, mode: TimeLocType, to: Time.To = Time.To(LocalDateTime.of(2026, 3, 12, 18, 0)),
        month: List<Int>? = null, week: PeriodState.TimeState.WeekState? = null,
        date: PeriodState.TimeState.DateState? = null, items: List<ItemSrc> = welcome
    ) = PeriodState(
        name = mutableStateOf(name), status = mutableStateOf(1), raise = mutableStateOf(1), mode = mutableStateOf(mode),
        time = mutableStateOf(PeriodState.TimeState(
            from = mutableStateOf(Time.From(LocalDateTime.of(2026, 3, 10, 9, 30, 15))), to = mutableStateOf(to),
            month = mutableStateOf(month), week = mutableStateOf(week), date = mutableStateOf(date)
        )),
        itemSrc = MutableStateFlow(items)
    )

    /**
     * Clearing the event first means a message left over from an earlier call cannot be read as
     * this call's result.
     */
    private fun failOf(vm: ActionScheduleViewModel, p: PeriodState): Int? {
        vm.actionFail.value = null
        vm.addPeriodSchedule(p)
        return vm.actionFail.value?.peekContent()
    }

    @Test
    fun nameCheck_rejectsEmptyBlankAndEachSpecialCharacter() {
        StandIns.app()
        val vm = ActionScheduleViewModel(1, "Hall")
        assertEquals(R.string.error_sch_name_empty, failOf(vm, period("", TimeLocType.TimeModeRunonce)))
        // A name of spaces only is expected to fail as special characters, not as an empty name.
        assertEquals(R.string.error_sch_name_special_characters, failOf(vm, period("   ", TimeLocType.TimeModeRunonce)))
        // Each character is placed between two letters, and the character itself is the assertion
        // message, so a failure names it.
        for (c in """\/:*?"<>|%@!$^&'""") {
            assertEquals("$c", R.string.error_sch_name_special_characters, failOf(vm, period("a${c}b", TimeLocType.TimeModeRunonce)))
        }
        // a good name passes on to the next checks: here the content, which is empty
        assertEquals(R.string.error_sch_program_empty,
            failOf(vm, period("Morning news 1", TimeLocType.TimeModeRunonce, items = emptyList())))
    }

    @Test
    fun timeRules_goToTheServerAndComeBackUnchanged() {
        StandIns.app()
        started = true
        StandIns.login(cms.start(0), id = 1)
        val vm = ActionScheduleViewModel(3, "Hall")
        // As the day-rule tests show, a second argument of 1 makes the end open. Its date lies
        // before the default end.
        val open = Time.To(LocalDateTime.of(2026, 3, 10, 20, 0), 1)
        // The monthly rule sets day 15 (index 14) and the first of ten reverse flags, which the
        // day-rule tests read as the last day of a month. The yearly rule picks March (index 2)
        // and the Sunday of the second calendar row.
        val sent = listOf(
            period("once", TimeLocType.TimeModeRunonce),
            period("daily", TimeLocType.TimeModeDaily, to = open),
            period("weekly", TimeLocType.TimeModeWeekly, week = initWeek(List(6) { 1 }, listOf(0, 1, 0, 1, 0, 1, 0))),
            period("monthly", TimeLocType.TimeModeMonthly, date = initDay(List(31) { if (it == 14) 1 else 0 }, listOf(1) + List(9) { 0 }, true)),
            period("yearly", TimeLocType.TimeModeYearly, to = open, month = List(12) { if (it == 2) 1 else 0 },
                week = initWeek(listOf(0, 1, 0, 0, 0, 0), listOf(1, 0, 0, 0, 0, 0, 0)))
        )
        // Each add is awaited on its own by clearing the success event and polling until either
        // event arrives. A refusal then shows up as a failed match against the success message,
        // with the schedule's name as the assertion message.
        for (p in sent) {
            vm.actionSuccess.value = null
            vm.addPeriodSchedule(p)
            StandIns.waitFor { vm.actionSuccess.value != null || vm.actionFail.value != null }
            assertEquals(p.name.value, R.string.success, vm.actionSuccess.value?.peekContent())
        }
        // The requested month holds every start date. The server appends each new period to its
        // list, so the names come back in the order they were sent and can be paired by position.
        val got = runBlocking {
            Graph.scheduleService!!.scheduleApi.schedules(Graph.nowAccount.value!!.token, "Hall", 3, "20260301", "20260331")
        }.getOrThrow().data!!.schedule.period.map { periodRespToPeriodState(it) }
        assertEquals(sent.map { it.name.value }, got.map { it.name.value })
        for ((s, g) in sent.zip(got)) {
            assertEquals(s.mode.value, g.mode.value)
            // The converted time must carry the same type as the schedule's mode.
            assertEquals(s.mode.value, g.time.value.timeType.value)
            assertEquals(listOf(s.status.value, s.raise.value), listOf(g.status.value, g.raise.value))
            val (st, gt) = s.time.value to g.time.value
            assertEquals(st.from.value, gt.from.value)
            assertEquals(st.to.value, gt.to.value)
            assertEquals(st.month.value, gt.month.value)
            // Week and date rules are compared through their inner values, since their state
            // wrappers are separate objects on each side.
            assertEquals(st.week.value?.let { listOf(it.select, it.numWeek.value, it.weekday.value) },
                gt.week.value?.let { listOf(it.select, it.numWeek.value, it.weekday.value) })
            assertEquals(st.date.value?.let { listOf(it.select, it.day.value, it.reverse.value) },
                gt.date.value?.let { listOf(it.select, it.day.value, it.reverse.value) })
            assertEquals(welcome, g.itemSrc.value)
        }
    }
}
