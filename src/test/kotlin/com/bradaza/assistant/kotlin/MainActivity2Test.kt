package com.bradaza.assistant.kotlin

import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.viewModel.MainViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** MainActivity2, the older start (issue 15), against the CMS stand-in. */
@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun startShowsHomeWithTheAccountsPlayers() {
        val cms = StandIns.cms()
        val port = cms.start(0)
        val app = StandIns.app()
        assertTrue(StandIns.login(port, id = 1).connectResult)
        Login.saveAccountId(app, 1)
        ActivityScenario.launch(MainActivity2::class.java).use { scenario ->
            var vm: MainViewModel? = null
            compose.waitUntil(20_000) {
                scenario.onActivity { if (it.viewModelStore.keys().isNotEmpty()) vm = ViewModelProvider(it)[MainViewModel::class.java] }
                vm?.let { it.loading.value == LoginState.LoginComplete && it.connected.value + it.disconnected.value > 0 } == true
            }
            // the stand-in lists Lobby (online) and Cafe (offline)
            assertEquals(1, vm!!.connected.value)
            assertEquals(1, vm!!.disconnected.value)
        }
        cms.stop()
    }
}
