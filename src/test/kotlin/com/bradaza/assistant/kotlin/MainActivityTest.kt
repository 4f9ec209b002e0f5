package com.bradaza.assistant.kotlin

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createAndroidComposeRule<MainActivity>()

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun explore() {
        val cms = StandIns.cms()
        val port = cms.start(0)
        val app = StandIns.app()
        Guide.setReadGuide(app)
        println("LOGIN " + StandIns.login(port, id = 1))
        Login.saveAccountId(app, 1)
        compose.activityRule.scenario.recreate()
        compose.waitUntil(20_000) { has("StubCMS") }
        for (tab in listOf("Players", "Schedule", "About", "CMS")) {
            compose.onAllNodesWithText(tab).onFirst().performClick()
            Thread.sleep(1000); compose.waitForIdle()
            println("TREE $tab " + compose.onAllNodes(isRoot(), useUnmergedTree = true).printToString())
        }
        cms.stop()
    }
}
