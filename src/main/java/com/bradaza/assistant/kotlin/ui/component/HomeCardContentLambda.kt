/*
 * Chooses what a home card's body shows from its navigation entry: for device management, a gray
 * loading label or the connection counts, depending on the login state; for announcements, the
 * announcement count in red; for every other entry, nothing. The count and state values are
 * captured once at construction and read on each composition.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.data.HomeNav
import com.bradaza.assistant.kotlin.data.LoginState
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.colorGray
import com.bradaza.assistant.kotlin.ui.theme.colorRed

internal class HomeCardContentLambda(
    private val homeNav: HomeNav,
    private val isLoading: LoginState,
    private val connected: Int,
    private val disConnected: Int,
    private val announce: Int?,
) {
    @Composable
    operator fun invoke() {
        when (homeNav) {
            HomeNav.DeviceManagement -> {
                // Only DataLoading and LoginComplete draw anything, so NoAccount and any other
                // state leave the card body empty.
                when (isLoading) {
                    LoginState.NoAccount -> Unit
                    LoginState.DataLoading -> Text(
                        text = stringResource(id = R.string.loading),
                        style = body1,
                        color = colorGray,
                    )

                    LoginState.LoginComplete -> ConnectedText(
                        connected = connected,
                        disConnected = disConnected,
                    )

                    else -> Unit
                }
            }

            HomeNav.Announcement -> {
                Text(
                    text = announce.toString(),
                    style = body1,
                    color = colorRed,
                )
            }

            HomeNav.TechnicalSupport -> Unit
            else -> Unit
        }
    }
}
