/*
 * Shows the installed patch count before the patch label in one caption Text, so installPatch 3
 * gives "3 <label>". The label is the same for every count.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.caption

internal class PatchCardInstalledText(
    private val installPatch: Int
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Text(
            text = "$installPatch ${stringResource(id = R.string.info_patch)}",
            style = caption
        )
    }
}
