/*
 * Shows one caption line with the total label followed by both totals. For example, txTotal "1 MB"
 * and rxTotal "2 MB" give "<label> - TX 1 MB / RX 2 MB".
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.caption

internal class CurveCardTraffic(
    private val txTotal: String,
    private val rxTotal: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "${stringResource(id = R.string.Info_network_total)} - TX $txTotal / RX $rxTotal",
            style = caption,
        )
    }
}
