/*
 * Renders a card's serial-number row with a copy button, then a connection line, then an optional
 * status line. It is an extension composable, so it must be invoked inside a Column. The copy
 * button puts the serial on the clipboard and confirms with a short Toast. The row's Text takes
 * the remaining width via weight(1f), which keeps the button at the row's end.
 */
package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.content.Context
import android.widget.Toast
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ContentCopy
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.theme.caption

internal class CmsInfoCardDetails(
    private val connection: Int?,
    private val cmsProStatus: Int?,
    private val sn: String,
    private val enable: Boolean,
    private val clipboardManager: ClipboardManager,
    private val context: Context
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row {
            Text(
                text = "${stringResource(id = R.string.info_sn)}: $sn",
                style = caption,
                modifier = Modifier.weight(1f)
            )
            // Clicks do nothing while enable is false. The Toast joins the two resource strings
            // with no separator and then appends the serial, so sn "A1" shows <copy><sn>: A1.
            CayinIconButton(enabled = enable, onClick = {
                clipboardManager.setText(AnnotatedString(sn))
                Toast.makeText(
                    context,
                    context.getString(R.string.info_copy) + context.getString(R.string.info_sn) + ": $sn",
                    Toast.LENGTH_SHORT
                ).show()
            }) {
                Icon(
                    imageVector = Icons.Default.ContentCopy,
                    contentDescription = null,
                )
            }
        }
        // A null connection is shown as "-" rather than "null".
        Text(
            text = "${stringResource(id = R.string.info_connection)}: ${connection ?: "-"}",
            style = caption
        )
        // cmsProStatus is treated as a string resource id, and when it is null the whole line is
        // left out.
        cmsProStatus?.let {
            Text(
                text = "${stringResource(id = R.string.info_cms_pro)}: ${
                    stringResource(id = it)
                }",
                style = caption
            )
        }
    }
}
