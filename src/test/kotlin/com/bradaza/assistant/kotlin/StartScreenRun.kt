/*
 * Renders an activity's first screen to a PNG. start starts a CmsStub and the mail stub, provides
 * a fresh app, logs account id 1 in, saves it and marks the guide read, then launches the given
 * activity. It waits for the home text and the ready condition, lets the looper run about a
 * second, and draws the decor view into a bitmap that it writes to disk. The CMS stub is stopped
 * in finally even when a wait fails.
 */
package com.bradaza.assistant.kotlin

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration

/**
 * The README's start command (not in the default test run): the stand-ins, an account on the CMS
 * stand-in, the start under Robolectric past the splash, and a PNG of the first screen in target/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartScreenRun {
    @get:Rule
    val compose = createEmptyComposeRule()

    private fun has(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Starts [activity] with an account on the CMS stand-in and saves its first screen, shown once [home] is and [ready] holds. */
    private fun <A : Activity> start(activity: Class<A>, home: String, ready: () -> Boolean = { true }) {
        val cms = StandIns.cms()
        val port = cms.start(0)
        // Read only to start the mail stub and set its properties before the app is provided.
        StandIns.mail
        val app = StandIns.app()
        // The account must exist and be connected before the activity starts, or the home text
        // never appears.
        assertTrue(StandIns.login(port, id = 1).connectResult)
        Login.saveAccountId(app, 1)
        Guide.setReadGuide(app)
        try {
            ActivityScenario.launch(activity).use { scenario ->
                compose.waitUntil(20_000) { has(home) }
                assertTrue(StandIns.waitFor(ready))
                // a moment for the images on their way to be decoded and drawn
                repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
                compose.waitForIdle()
                scenario.onActivity {
                    val v = it.window.decorView
                    // Sized to the decor view's laid-out width and height; drawing onto the canvas
                    // renders the whole window content into it.
                    val bmp = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888)
                    v.draw(Canvas(bmp))
                    // target/, or the build dir a run names with -Dbuild.dir
                    val dir = File(System.getProperty("build.dir", "target")).apply { mkdirs() }
                    // The activity's simple name goes into the file name, for example
                    // start-MainActivity.png, so the two tests write separate files.
                    File(dir, "start-${activity.simpleName}.png").outputStream()
                        .use { out -> bmp.compress(Bitmap.CompressFormat.PNG, 100, out) }
                }
            }
        } finally {
            cms.stop()
        }
    }

    @Test
    fun mainActivity() = start(MainActivity::class.java, "StubCMS")

    @Test
    fun mainActivity2() = start(MainActivity2::class.java, "Device management") {
        // the ad banner's image asked of the feed stand-in
        StandIns.feed.requests.contains("/ad_banner.png")
    }
}
