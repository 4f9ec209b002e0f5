package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.Login
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.CmsType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import stubs.CmsStub
import java.nio.file.Path

/** Issue 8: the account sheet from the top bar of MainActivity against two CMS stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CmsAccountSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val cmsA = StandIns.cms()
    private val cmsB = CmsStub("ops", "pw2", Path.of("stubs/data/cms.json"))

    @After
    fun tearDown() {
        cmsA.stop()
        cmsB.stop()
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    private fun waitSeen(text: String) = compose.waitUntil(20_000) { seen(text) }
    private fun accounts() = runBlocking { Graph.database.accountDao().getAccounts() }.filter { it.type != CmsType.LOGOUT }

    /** The top bar's account menu: its right-most button. */
    private fun openSheet() {
        compose.waitForIdle()
        val bar = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 250f }.maxBy { it.boundsInRoot.right }
        compose.onNode(androidx.compose.ui.test.SemanticsMatcher("id") { it.id == bar.id }, useUnmergedTree = true).performClick()
        waitSeen("Select CMS")
    }

    private fun field(title: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasAnySibling(hasText(title)), useUnmergedTree = true)

    private fun addAccount(host: String, port: Int, user: String, password: String) {
        field("CMS server").performTextReplacement(host)
        field("Port").performTextReplacement("$port")
        field("Username").performTextReplacement(user)
        field("Password").performTextReplacement(password)
        compose.onNodeWithText("Add").performClick()
    }

    /** Buttons inside the account cards (reload or delete). */
    private fun cardButtons() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasClickAction()), useUnmergedTree = true)

    @Test
    fun addSwitchReconnectAndRemoveAccounts() {
        val portA = cmsA.start(0)
        val portB = cmsB.start(0)
        val app = StandIns.app()
        Guide.setReadGuide(app)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitSeen("No CMS connected")
            openSheet()
            compose.onNodeWithContentDescription("添加帳號").performClick()
            compose.mainClock.advanceTimeBy(2_000)
            compose.waitForIdle()
            // job 2: the form's own message for an empty host, then the server's refusal of a wrong password
            addAccount("", portA, "admin", "admin")
            compose.waitUntil(5_000) { seen("Please enter the IP address.") || println("FORM " + compose.onRoot(useUnmergedTree = true).printToString()) == Unit && false }
            addAccount("127.0.0.1", portA, "admin", "wrong")
            compose.waitUntil(20_000) { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals("The password is incorrect.", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
            assertTrue(accounts().isEmpty())
            field("Password").performTextReplacement("admin")
            compose.onNodeWithText("Add").performClick()
            compose.waitUntil(20_000) { accounts().size == 1 && seen("StubCMS") }
            val a = accounts().single()
            assertEquals(a.id, Graph.nowAccount.value?.id)
            // job 1: the card lists the server with its connected / disconnected players
            compose.waitUntil(20_000) { seen("http://127.0.0.1") }
            compose.onNodeWithContentDescription("添加帳號").performClick()
            compose.mainClock.advanceTimeBy(2_000)
            compose.waitForIdle()
            addAccount("127.0.0.1", portB, "ops", "pw2")
            compose.waitUntil(20_000) { accounts().size == 2 }
            val b = accounts().single { it.id != a.id }
            compose.waitUntil(20_000) { Graph.nowAccount.value?.id == b.id && compose.onAllNodesWithText("StubCMS").fetchSemanticsNodes().size >= 2 }
            println("SHEET " + compose.onRoot(useUnmergedTree = true).printToString())

            // job 3: switch to the first account; the sheet closes and the choice is kept in Login
            compose.onAllNodesWithText("StubCMS")[1].performClick()
            compose.waitUntil(20_000) { Graph.nowAccount.value?.id == a.id }
            assertEquals(a.id, Login.getAccountId(app))

            // job 4: the first server ends its sessions; switching to it shows it disconnected, log in again
            openSheet()
            cmsA.dropSessions()
            compose.onAllNodesWithText("StubCMS")[1].performClick()
            compose.waitUntil(20_000) { !accounts().single { it.id == a.id }.connected && cardButtons().fetchSemanticsNodes().size == 1 }
            cardButtons().onFirst().performClick()
            waitSeen("Enter the password")
            compose.onNode(hasSetTextAction() and hasAnyAncestor(hasAnySibling(hasText("Enter the password"))), useUnmergedTree = true)
                .performTextReplacement("admin")
            compose.onNodeWithText("OK").performClick()
            compose.waitUntil(20_000) { accounts().single { it.id == a.id }.connected }
            println("RECONNECTED " + compose.onRoot(useUnmergedTree = true).printToString())

            // job 5: delete mode, remove the second account; the first stays active
            compose.onNodeWithText("Delete").performClick()
            compose.waitUntil(20_000) { cardButtons().fetchSemanticsNodes().size == 2 }
            cardButtons()[1].performClick()
            waitSeen("Continue")
            compose.onNodeWithText("Continue").performClick()
            compose.waitUntil(20_000) { accounts().size == 1 }
            assertEquals(a.id, accounts().single().id)
            assertEquals(a.id, Graph.nowAccount.value?.id)
            assertFalse(seen("Enter the password"))
        }
    }
}
