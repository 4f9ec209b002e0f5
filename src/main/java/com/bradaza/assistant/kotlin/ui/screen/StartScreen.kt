/*
 * Shows a splash screen with a logo, a progress bar and the version text over a gradient, while
 * watching network connectivity. Once the connection is available it calls Graph.setAccount(),
 * waits one second, then calls isLoading(false). While offline, a dialog asks the user to turn on
 * mobile data or Wi-Fi, drawn over the splash.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.AlertDialog
import androidx.compose.material.Text
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.Graph
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorOrange
import com.bradaza.assistant.kotlin.ui.theme.colorWhite
import com.bradaza.assistant.kotlin.utils.ConnectionState
import com.bradaza.assistant.kotlin.utils.connectivityState
import kotlinx.coroutines.delay

@Preview
@Composable
fun PrevStartPage2() {
    // Passes a sample version string and an empty callback, so only the layout is rendered.
    StartScreen(version = "v2.0.20223") {

    }
}

@Composable
fun StartScreen(
    version: String,
    isLoading: (Boolean) -> Unit
) {
    //網路狀態
    val state by connectivityState()
    //網路是否連線
    val isConnected = state === ConnectionState.Available

    // Any state other than Available shows the dialog; with no buttons and an empty dismiss
    // handler, it stays until a recomposition finds the connection available.
    if (!isConnected) {
        AlertDialog(
            onDismissRequest = {},
            buttons = {},
            text = {
                Column {
                    Text(text = "沒有網路")
                    Text(text = "請開啟裝置上的行動數據或Wi-Fi，才能繼續使用此應用程式。")
                }
            }
        )
    }

    // Keyed on state, so the effect restarts on every connectivity change; a change during the
    // one-second delay cancels the run before isLoading is called, and each return to Available
    // calls it again.
    LaunchedEffect(key1 = state, block = {
        if (isConnected) {
            Graph.setAccount()
            delay(1000)
            isLoading(false)
        }
    })

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                brush = Brush.verticalGradient(
                    0.5f to colorBlue,
                    1.0f to Color(0xFFFBAE17)
                )
            )
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo_cayin_white),
                contentDescription = null
            )
            // No progress value is given, so the bar animates indeterminately.
            LinearProgressIndicator(
                modifier = Modifier.padding(top = 36.dp),
                color = colorOrange,
                trackColor = colorWhite.copy(alpha = 0.35f)
            )
        }

        // 最底部的版本號
        Version(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 8.dp),
            version = version
        )
    }
}

// 底部版本號
@Composable
fun Version(modifier: Modifier = Modifier, version:String) {
    Text(
        text = version,
        modifier=modifier,
        color = Color.White
    )
}
