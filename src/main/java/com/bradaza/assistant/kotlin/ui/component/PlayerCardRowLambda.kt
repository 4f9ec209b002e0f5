package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign

import com.bradaza.assistant.kotlin.data.DeviceIconAndBackground
import com.bradaza.assistant.kotlin.ui.theme.colorGray
import com.bradaza.assistant.kotlin.ui.theme.paragraph

/**
 * Builds the text line of a player card from its device type. The AllPlayer entry shows only the
 * connection counts, while every other type puts the counts at the start of a bottom-aligned row,
 * optionally followed by the device's IP address.
 */
internal class PlayerCardRowLambda(
    private val serverType: DeviceIconAndBackground,
    private val connected: Int,
    private val disConnected: Int,
    private val ip: String?,
) {
    @Composable
    operator fun invoke() {
        when (serverType) {
            DeviceIconAndBackground.AllPlayer -> ConnectedText(
                connected = connected,
                disConnected = disConnected,
            )

            else -> {
                // Bottom alignment keeps the counts and the smaller IP text level on a shared
                // lower edge.
                Row(
                    modifier = Modifier,
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Bottom,
                ) {
                    ConnectedText(
                        connected = connected,
                        disConnected = disConnected,
                    )

                    // With a null ip the row holds only the counts; with a value the address fills
                    // the space after them.
                    if (ip != null) {
                        Text(
                            text = ip,
                            modifier = Modifier.weight(1F),
                            style = paragraph.copy(
                                textAlign = TextAlign.End,
                            ),
                            color = colorGray,
                        )
                    }
                }
            }
        }
    }
}
