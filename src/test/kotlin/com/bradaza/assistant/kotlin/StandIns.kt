/*
 * Shared test helpers. They start the feed and mail stubs lazily and write their addresses into
 * system properties, provide a fresh Graph with emptied tables for each test, log in through the
 * app's own repository, and turn Robolectric's main looper until a condition holds. app() touches
 * feed, so the announce URL property exists before Graph.provide runs; mail starts only for
 * callers that read it. login depends on waitFor, because the repository's callback needs the main
 * thread, which only advances while waitFor idles the looper.
 */
package com.bradaza.assistant.kotlin

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bradaza.assistant.kotlin.data.ConnectCMSResponse
import com.bradaza.assistant.kotlin.data.HttpChannel
import com.bradaza.assistant.kotlin.repository.ILoginCmsRepository
import com.bradaza.assistant.kotlin.utils.Aes
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import stubs.CmsStub
import stubs.FeedStub
import stubs.MailStub
import java.net.ServerSocket
import java.nio.file.Path
import java.time.Duration

/**
 * The stand-ins of stubs/ for the tests: the feed and SMTP stand-ins live as long as the JVM (the
 * app reads their settings once), a CMS stand-in is started per test.
 */
object StandIns {
    /**
     * Started on first read and then kept for the JVM's life; start(0) returns the bound port,
     * which becomes the announce URL.
     */
    val feed: FeedStub by lazy {
        FeedStub(Path.of("stubs/data/feeds")).also {
            System.setProperty("assistant.announce.url", "http://127.0.0.1:${it.start(0)}/")
        }
    }

    val mail: MailStub by lazy {
        // Opens and closes a ServerSocket on port 0 to learn a free port number, then gives that
        // number to MailStub and to the host and port properties.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("assistant.mail.host", "127.0.0.1")
        System.setProperty("assistant.mail.port", "$port")
        MailStub(port).also { it.mail.start() }
    }

    /** A CMS stand-in with user admin / admin on a free port. */
    fun cms(): CmsStub = CmsStub("admin", "admin", Path.of("stubs/data/cms.json"))

    /** Graph provided for this test's application, with the database emptied. */
    fun app(): Application {
        // Reading feed forces its lazy start before the application is provided.
        feed
        val app = ApplicationProvider.getApplicationContext<Application>()
        Graph.provide(app)
        // Room refuses queries on the main thread, which is the test's thread under Robolectric
        runBlocking(Dispatchers.IO) { Graph.database.clearAllTables() }
        // Graph outlives a single test, so an account chosen by an earlier test is dropped here.
        Graph.nowAccount.value = null
        return app
    }

    /** Adds an account through the app's own login, as the add-account screen does. */
    fun login(port: Int, user: String = "admin", password: String = "admin", id: Int = 0): ConnectCMSResponse {
        // Written from the callback on an IO thread and polled on the test thread until it is set.
        var result: ConnectCMSResponse? = null
        // the login switches to the main thread, which is this test's thread: run it beside it
        CoroutineScope(Dispatchers.IO).launch {
            // The user and password are encrypted with the app's Aes, the form in which the
            // repository receives them.
            Graph.loginRepository.login(id, HttpChannel.HTTP, "127.0.0.1", Aes.encrypt(user), Aes.encrypt(password), port,
                object : ILoginCmsRepository.ConnectCallback {
                    override fun onConnectResult(response: ConnectCMSResponse) {
                        result = response
                    }
                }, true)
        }
        waitFor { result != null }
        // If no callback came within 20 seconds, result is still null and this throws, failing the
        // test at the login.
        return result!!
    }

    /** Runs the main looper until check holds (20 s at most). */
    fun waitFor(check: () -> Boolean): Boolean {
        // A 20-second deadline in wall-clock time.
        val end = System.currentTimeMillis() + 20_000
        while (!check() && System.currentTimeMillis() < end) {
            // Each round advances the main looper by 100 ms of simulated time, then sleeps 20 ms
            // of real time so IO threads progress. The final check is returned, so a timeout
            // yields false rather than throwing.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        return check()
    }
}
