package com.bradaza.assistant.kotlin

import android.app.Application
import android.app.NotificationManager
import android.content.Context
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.repository.ILoginCmsRepository
import com.bradaza.assistant.kotlin.utils.Aes
import com.bradaza.assistant.kotlin.viewModel.MainViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import stubs.CmsStub
import java.nio.file.Path

/**
 * MainActivity2's start (issue 15): RefreshAll, the splash, then home with the players of the
 * current account on the CMS stand-in and the announcement notification.
 */
@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    private lateinit var cms: CmsStub
    private var port = 0

    @Before
    fun setUp() {
        cms = CmsStub("admin", "admin", Path.of("stubs/data/cms.json"))
        port = cms.start(0)
        val app = ApplicationProvider.getApplicationContext<Application>()
        Graph.provide(app)
        var ok = false
        // login answers on Dispatchers.Main (this thread's looper), so it runs elsewhere while the
        // looper is idled here.
        GlobalScope.launch(Dispatchers.IO) {
            Graph.loginRepository.login(1, HttpChannel.HTTP, "127.0.0.1", Aes.encrypt("admin"),
                Aes.encrypt("admin"), port, object : ILoginCmsRepository.ConnectCallback {
                    override fun onConnectResult(response: com.bradaza.assistant.kotlin.data.ConnectCMSResponse) {
                        if (response.connectResult) ok = true
                    }
                }, true)
        }
        waitFor { ok }
        assertTrue(ok)
    }

    @After
    fun tearDown() = cms.stop()

    private fun waitFor(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200))
            Thread.sleep(50)
        }
    }

    @Test
    fun homeCountsPlayersAndPostsNotification() {
        ActivityScenario.launch(MainActivity2::class.java).use { scenario ->
            var vm: MainViewModel? = null
            waitFor {
                scenario.onActivity { a ->
                    if (a.viewModelStore.keys().isNotEmpty())
                        vm = ViewModelProvider(a)[MainViewModel::class.java]
                }
                vm?.let { it.loading.value == LoginState.LoginComplete && it.connected.value + it.disconnected.value > 0 } == true
            }
            println("home: connected=${vm?.connected?.value} disconnected=${vm?.disconnected?.value}")
            assertEquals(LoginState.LoginComplete, vm!!.loading.value)
            // the stand-in lists two players: Lobby connected, Cafe not
            assertEquals(1, vm!!.connected.value)
            assertEquals(1, vm!!.disconnected.value)
            val nm = ApplicationProvider.getApplicationContext<Context>()
                .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            assertTrue(shadowOf(nm).allNotifications.isNotEmpty())
        }
    }
}
