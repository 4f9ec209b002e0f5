/*
 * Shows the support web page inside a Compose Scaffold, choosing the page from the device language
 * and whether the default locale uses Traditional Chinese script. Tapping the top bar also feeds a
 * developer-mode tap counter; when it reports true, the screen calls onAnnounceUpdate, shows a
 * toast with the resulting mode and navigates back. The title turns red while Graph.isDev() is
 * true. Back presses go through a back-navigation element built from a hidden bottom-sheet state
 * before calling back.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.DevTransfer
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.ui.component.MyTopAppBar
import com.bradaza.assistant.kotlin.ui.screen2.about.supportURL
import java.util.Locale
import kotlinx.coroutines.launch
import unnamed.BackNavElement
import unnamed.DefaultBackHandler
import unnamed.modalBackNavElement

@Composable
fun WebPage(
    onAnnounceUpdate: () -> Unit,
    back: () -> Unit
) {
    //繁中網頁跟簡中網頁要分兩個地方

    val chineseTW =  Locale.getDefault().let { it.language == "zh" && it.script == "Hant" }
    // Only the language subtag of the first configuration locale is kept, so zh-Hant-TW and
    // zh-Hans-CN both give "zh"; chineseTW carries the script difference to supportURL.
    val languageTag = LocalConfiguration.current.locales[0].language

    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // A second scope, used only by the back-navigation element, separate from the one that runs
    // the tap coroutine.
    val backScrope = rememberCoroutineScope()
    // Starts hidden with no half-expanded stop; it is passed to modalBackNavElement.
    val modalState = rememberModalBottomSheetState(
        initialValue = ModalBottomSheetValue.Hidden,
        skipHalfExpanded = true
    )
    val backHandler = modalBackNavElement(
        state = modalState,
        coroutineScope = backScrope
    )
    DefaultBackHandler(
        backNavElement = BackNavElement.default(
            element = backHandler,
            onBack = remember(back) {
                {
                    Log.d("BACK", "announce patch: back")
                    back()
                }
            }
        )
    )
    Scaffold(
        topBar = {
            MyTopAppBar(
                modifier = Modifier
                    .clickable(
                        onClick = {
                            val dev = DevTransfer.tapTimes(context)

                            if (dev) {
                                // Reached only when tapTimes returns true; onAnnounceUpdate runs
                                // first so the isDev check below reads the mode after that call.
                                scope.launch {
                                    onAnnounceUpdate()

                                    if (Graph.isDev()) {
                                        Toast.makeText(
                                            context,
                                            "developer mode ON",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            context,
                                            "developer mode OFF",
                                            Toast.LENGTH_SHORT
                                        ).show()
                                    }

                                    // Leaves the screen after the toast, so every successful
                                    // toggle ends on the previous screen.
                                    back()
                                }
                            }

                        }
                    ),
                title = stringResource(R.string.support),
                textColor = if (Graph.isDev()) Color.Red else Color.Unspecified,
                back = {
                    back()
                }
            )
        }
    ) { padding ->

        AndroidView(
            factory = { context ->
                WebView(context).apply {
                    // A default WebViewClient keeps link navigation inside this WebView instead of
                    // opening an external browser.
                    webViewClient = WebViewClient()
                    settings.apply {
                        javaScriptEnabled = true
                        domStorageEnabled = true
                    }
                    // The factory runs once, so the URL uses the locale read at first composition
                    // and is not reloaded when the locale changes later.
                    loadUrl(supportURL(languageTag,chineseTW))
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .padding(padding)
        )

    }
}
