package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CmsExploreTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun explore() {
        val cms = StandIns.cms()
        val port = cms.start(0)
        Guide.setReadGuide(StandIns.app())
        println("LOGIN " + StandIns.login(port, id = 1))
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitUntil(20_000) { compose.onAllNodesWithText("StubCMS").fetchSemanticsNodes().isNotEmpty() }
            Thread.sleep(2000); compose.waitForIdle()
            println("TREE1 " + compose.onRoot(useUnmergedTree = true).printToString())
        }
        cms.stop()
    }
}
