package com.bradaza.assistant.kotlin

import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun has(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun explore() {
        val cms = StandIns.cms()
        val port = cms.start(0)
        val app = StandIns.app()
        println("LOGIN " + StandIns.login(port, id = 1))
        Login.saveAccountId(app, 1)
        ActivityScenario.launch(MainActivity2::class.java).use {
            for (i in 1..8) { Thread.sleep(1000); compose.waitForIdle() }
            println("TREE " + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString())
            println("CMSTYPE " + Graph.nowCmsType)
        }
        cms.stop()
    }
}
