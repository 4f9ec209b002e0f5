/*
 * UI tests for the top bar's account sheet against two CmsStub servers with different credentials,
 * plus a direct check of LoginViewModel's form validation. Accounts come from Graph.database with
 * LOGOUT-type rows filtered out, and the current one from Graph.nowAccount, so tests check stored
 * state as well as screen text. Helpers find controls by layout: the sheet button as the
 * right-most clickable node near the top, form fields as text inputs beside their title, and card
 * buttons as clickable nodes inside a clickable card. until runs waitForIdle on every poll, so
 * replies posted to the main thread are handled while waiting.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.Guide
import com.bradaza.assistant.kotlin.Login
import com.bradaza.assistant.kotlin.MainActivity
import com.bradaza.assistant.kotlin.StandIns
import com.bradaza.assistant.kotlin.data.CmsType
import com.bradaza.assistant.kotlin.viewModel.ver1.LoginViewModel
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

/** The account sheet from the top bar of MainActivity against two CMS stand-ins. */
@RunWith(RobolectricTestRunner::class)
class CmsAccountSheetTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    /**
     * cmsA comes from StandIns.cms(). cmsB serves the same data file but accepts only ops/pw2, so
     * its login is told apart from cmsA's.
     */
    private val cmsA = StandIns.cms()
    private val cmsB = CmsStub("ops", "pw2", Path.of("stubs/data/cms.json"))

    @After
    fun tearDown() {
        // a stand-in the test did not start has nothing to stop
        listOf(cmsA, cmsB).forEach { runCatching { it.stop() } }
    }

    private fun seen(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
    /** Waits with the main looper running (replies come back through Dispatchers.Main). */
    private fun until(check: () -> Boolean) = compose.waitUntil(20_000) { compose.waitForIdle(); check() }
    private fun waitSeen(text: String) = until { seen(text) }
    /**
     * Reads the DAO with runBlocking, and so can be polled inside until.
     */
    private fun accounts() = runBlocking { Graph.database.accountDao().getAccounts() }.filter { it.type != CmsType.LOGOUT }

    /** The top bar's account menu: its right-most button. */
    private fun openSheet() {
        compose.waitForIdle()
        // The unmerged tree keeps nested buttons as separate nodes. Nodes starting above 250 px
        // count as the top bar, and the one reaching furthest right is taken. maxBy throws if no
        // such node exists.
        val bar = compose.onAllNodes(hasClickAction(), useUnmergedTree = true).fetchSemanticsNodes()
            .filter { it.boundsInRoot.top < 250f }.maxBy { it.boundsInRoot.right }
        // The node was picked from a fetched list, so it is acted on again by matching its
        // semantics id.
        compose.onNode(androidx.compose.ui.test.SemanticsMatcher("id") { it.id == bar.id }, useUnmergedTree = true).performClick()
        waitSeen("Select CMS")
    }

    /**
     * A text input that has the title as a sibling. A title with no such input fails once the
     * field is used.
     */
    private fun field(title: String): SemanticsNodeInteraction =
        compose.onNode(hasSetTextAction() and hasAnySibling(hasText(title)), useUnmergedTree = true)

    /**
     * Replaces all four fields, so earlier text never lingers, and then presses Add.
     */
    private fun addAccount(host: String, port: Int, user: String, password: String) {
        field("CMS server").performTextReplacement(host)
        field("Port").performTextReplacement("$port")
        field("Username").performTextReplacement(user)
        field("Password").performTextReplacement(password)
        compose.onNodeWithText("Add").performClick()
    }

    /** Buttons inside the account cards (reload or delete). */
    private fun cardButtons() = compose.onAllNodes(hasClickAction() and hasAnyAncestor(hasClickAction()), useUnmergedTree = true)

    /** The form's checks, as the add button runs them before any request. */
    @Test
    fun formChecks() {
        StandIns.app()
        // Runs setAccount with no server. The result gives the host, port, username and password
        // error flags in that order. After each failed check the button must be clickable again.
        fun errors(ip: String, port: String, user: String, password: String): List<Boolean?> {
            val vm = LoginViewModel()
            vm.cmsIP.value = ip
            vm.port.value = port
            vm.username.value = user
            vm.password.value = password
            runBlocking { vm.setAccount() }
            assertEquals(true, vm.isButtonClickable.value)
            return listOf(vm.cmsError.value, vm.portError.value, vm.usernameError.value, vm.passwordError.value)
        }
        // A 256-character host is refused. Port 0 and 65536 are refused while 65535 and 1 pass. An
        // empty username or password raises only its own flag.
        assertEquals(listOf(true, false, false, false), errors("a".repeat(256), "80", "u", "p"))
        assertEquals(listOf(false, true, false, false), errors("cms.example.com", "0", "u", "p"))
        assertEquals(listOf(false, true, false, false), errors("10.0.0.1", "65536", "u", "p"))
        assertEquals(listOf(false, false, true, false), errors("10.0.0.1", "65535", "", "p"))
        assertEquals(listOf(false, false, false, true), errors("10.0.0.1", "1", "u", ""))
    }

    @Test
    fun addsAnAccountThroughTheForm() {
        val port = cmsA.start(0)
        Guide.setReadGuide(StandIns.app())
        ActivityScenario.launch(MainActivity::class.java).use {
            waitSeen("No CMS connected")
            openSheet()
            compose.onNodeWithContentDescription("添加帳號").performClick()
            compose.mainClock.advanceTimeBy(2_000)
            // the form's own message for an empty host, then the server's refusal of a wrong password
            addAccount("", port, "admin", "admin")
            waitSeen("Please enter the IP address.")
            addAccount("127.0.0.1", port, "admin", "wrong")
            // The server's refusal comes up as an AlertDialog, read through ShadowAlertDialog, and
            // nothing is stored.
            until { ShadowAlertDialog.getLatestAlertDialog() != null }
            assertEquals("The password is incorrect.", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString())
            assertTrue(accounts().isEmpty())
            // Only the password is replaced; the other fields keep the values of the last attempt.
            field("Password").performTextReplacement("admin")
            compose.onNodeWithText("Add").performClick()
            // the login sets the current account once the account's lists are stored
            until { accounts().size == 1 && Graph.nowAccount.value != null }
            assertEquals(accounts().single().id, Graph.nowAccount.value?.id)
            // its card lists the server with its connected / disconnected players
            until {
                // The card's merged Text list must match exactly in this order: the server name,
                // the two player counts, then the address.
                compose.onAllNodes(hasText("http://127.0.0.1") and hasClickAction()).fetchSemanticsNodes()
                    .any { n -> n.config[SemanticsProperties.Text].map { it.text } == listOf("StubCMS", "1", "1", "http://127.0.0.1") }
            }
        }
    }

    @Test
    fun switchReconnectAndRemoveAccounts() {
        val portA = cmsA.start(0)
        val portB = cmsB.start(0)
        val app = StandIns.app()
        Guide.setReadGuide(app)
        // Both accounts are logged in before launch, with ids 1 and 2. The later login, id 2, is
        // current when the activity starts.
        assertTrue(StandIns.login(portA, id = 1).connectResult)
        assertTrue(StandIns.login(portB, "ops", "pw2", id = 2).connectResult)
        ActivityScenario.launch(MainActivity::class.java).use {
            waitSeen("StubCMS")
            assertEquals(2, Graph.nowAccount.value?.id)
            openSheet()
            // Waits for three matches, so both cards are composed next to the name already shown
            // before the sheet opened.
            until { compose.onAllNodesWithText("StubCMS").fetchSemanticsNodes().size >= 3 }
            // switch to the first account (first card); the sheet closes and the choice is kept in Login
            compose.onAllNodesWithText("StubCMS")[1].performClick()
            until { Graph.nowAccount.value?.id == 1 }
            assertEquals(1, Login.getAccountId(app))

            // the first server ends its sessions; switching to it shows it disconnected, log in again
            openSheet()
            // Sessions are dropped before the switch, so the stored token is refused. The account
            // is marked disconnected, and its card shows a single button that asks for the
            // password again.
            cmsA.dropSessions()
            compose.onAllNodesWithText("StubCMS")[1].performClick()
            until { !accounts().single { it.id == 1 }.connected && cardButtons().fetchSemanticsNodes().size == 1 }
            cardButtons().onFirst().performClick()
            waitSeen("Enter the password")
            // The password goes into the text input inside the dialog, not into the sheet's form.
            compose.onNode(hasSetTextAction() and hasAnyAncestor(isDialog())).performTextReplacement("admin")
            compose.onNodeWithText("OK").performClick()
            until { accounts().single { it.id == 1 }.connected }

            // delete mode, remove the second account; the first stays active
            compose.onNodeWithText("Delete").performClick()
            // Delete mode shows one button per card; index 1 belongs to the second account.
            until { cardButtons().fetchSemanticsNodes().size == 2 }
            cardButtons()[1].performClick()
            waitSeen("Continue")
            compose.onNodeWithText("Continue").performClick()
            until { accounts().size == 1 }
            assertEquals(1, accounts().single().id)
            assertEquals(1, Graph.nowAccount.value?.id)
            // Removing the other account must not bring up a password prompt for the current one.
            assertFalse(seen("Enter the password"))
        }

        // a removed account stays removed across a start (its refresh done); with none left, none is active
        fun restart(home: String, then: () -> Unit = {}) = ActivityScenario.launch(MainActivity::class.java).use {
            waitSeen(home)
            Thread.sleep(3_000)
            compose.waitForIdle()
            then()
        }
        restart("StubCMS") {
            assertEquals(listOf(1), accounts().map { it.id })
            assertEquals(1, Graph.nowAccount.value?.id)
            openSheet()
            // Only two matches remain: the name outside the sheet and the single card.
            assertEquals(2, compose.onAllNodesWithText("StubCMS").fetchSemanticsNodes().size)
            compose.onNodeWithText("Delete").performClick()
            until { cardButtons().fetchSemanticsNodes().size == 1 }
            cardButtons().onFirst().performClick()
            waitSeen("Continue")
            compose.onNodeWithText("Continue").performClick()
            // StandIns.waitFor polls outside the compose clock until both the stored accounts and
            // the current account are gone.
            assertTrue(StandIns.waitFor { accounts().isEmpty() && Graph.nowAccount.value == null })
        }
        restart("No CMS connected") {
            assertTrue(accounts().isEmpty())
            assertEquals(null, Graph.nowAccount.value)
        }
    }
}
