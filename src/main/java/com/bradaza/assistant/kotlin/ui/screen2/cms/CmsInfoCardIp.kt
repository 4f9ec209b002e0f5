/*
 * Shows the given IP string unchanged as one caption-styled Text, invoked as a ColumnScope
 * extension inside a Column.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.ui.theme.caption

internal class CmsInfoCardIp(
    private val ip: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(text = ip, style = caption)
    }
}
