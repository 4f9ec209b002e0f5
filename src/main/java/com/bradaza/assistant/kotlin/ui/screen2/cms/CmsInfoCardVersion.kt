/*
 * Shows the version string unchanged as one caption-styled Text, invoked as a ColumnScope
 * extension so it only runs inside a Column.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.bradaza.assistant.kotlin.ui.theme.caption

internal class CmsInfoCardVersion(
    private val version: String
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(text = version, style = caption)
    }
}
