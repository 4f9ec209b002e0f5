package com.bradaza.assistant.kotlin.ui.screen2.schedule

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ScheduleViewModel
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import stubs.CmsStub

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ScheduleScreenTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private var cms: CmsStub? = null

    @After
    fun tearDown() {
        cms?.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun explore() {
        cms = StandIns.cms()
        val port = cms!!.start(0)
        Guide.setReadGuide(StandIns.app())
        assertTrue(StandIns.login(port, id = 1).connectResult)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            compose.waitUntil(20_000) { seen("Schedule") }
            compose.onAllNodesWithText("Schedule")[0].performClick()
            var vm: ScheduleViewModel? = null
            scenario.onActivity { vm = ViewModelProvider(it)[ScheduleViewModel::class.java] }
            compose.waitUntil(20_000) { vm!!.groups.value.isNotEmpty() && seen("Default schedule") }
            Thread.sleep(2000); compose.waitForIdle()
            println("VM groups=${vm!!.groups.value} count=${vm!!.playbackCount.value} events=${vm!!.calendarEvents.value} periods=${vm!!.periodScheduleResp}")
            println(compose.onRoot(useUnmergedTree = false).printToString())
        }
    }
}
