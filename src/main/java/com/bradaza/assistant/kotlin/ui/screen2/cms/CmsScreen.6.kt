package com.bradaza.assistant.kotlin.ui.screen2.cms

import android.content.Context
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.viewModel.ver2.CmsLicence

// Card with the CMS version, IP and license sections.
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun CmsInfoCard(
    modifier: Modifier = Modifier,
    version: String,
    ip: String,
    sn: String,
    connection: Int?,
    cmsProStatus: Int?,
    snStatus: CmsLicence,
    enable: Boolean
) {
    // Read here in composition because the click lambdas below cannot read composition locals
    // themselves.
    val clipboardManager: ClipboardManager = LocalClipboardManager.current
    val context: Context = LocalContext.current

    CayinCard(modifier = modifier) {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // version info
            InfoColumn(
                Modifier.weight(1F),
                stringResource(id = R.string.version)
            ) {
                // Width 200.dp, the same as the IP text, so both weighted halves of the row are
                // given equal treatment.
                PaddyText(
                    style = MaterialTheme.typography.bodyLarge,
                    paddyWidth = 200.dp,
                    text = version
                )
            }
            // A vertical 1.dp rule, 40.dp tall, between the version and IP columns.
            Divider(
                modifier = Modifier
                    .padding(horizontal = 10.dp)
                    .height(40.dp)
                    .width(1.dp)
            )
            // ip info
            InfoColumn(
                Modifier.weight(1F),
                stringResource(id = R.string.ip)
            ) {
                PaddyText(
                    style = MaterialTheme.typography.bodyLarge,
                    paddyWidth = 200.dp,
                    text = ip
                )
            }
        }
        // A horizontal rule separating the version/IP row from the license row.
        Divider()
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(
                painter = when (snStatus) {
                    CmsLicence.Trail, CmsLicence.Valid -> painterResource(id = R.drawable.license)
                    CmsLicence.None, CmsLicence.Expired -> painterResource(id = R.drawable.license_fail)
                },
                contentDescription = null,
                modifier = Modifier.padding(start = 10.dp, end = 16.dp)
            )
            // licence info
            InfoColumn(
                title = stringResource(id = R.string.info_license)
            ) {
                // Maps the numeric status to text: 2 trial, 3 permanent, 0 and 1 invalid, and
                // anything else, null included, reads as expired.
                val resourceId = when (cmsProStatus) {
                    2 -> R.string.info_trial_license
                    3 -> R.string.permanent_license
                    0, 1 -> R.string.info_invalid_license
                    else -> R.string.info_expired_license
                }
                stringResource(id = resourceId).let { Text(text = it, fontSize = 14.sp) }

                // Shown only when the status is above 3, the range the license text falls back to
                // "expired" for; a null status counts as 0 and never shows it.
                TinyText(text = "[ERROR: $cmsProStatus]", conditionTrue = (cmsProStatus ?: 0) > 3)

                // Status 1 adds the license-key prompt under the invalid text; the serial row
                // below also needs connection to equal 0.
                if (cmsProStatus == 1) {
                    stringResource(id = R.string.info_license_key)
                        .let { Text(text = it, fontSize = 14.sp) }

                    if (connection == 0) {
                        // BoxWithConstraints provides maxWidth, so the serial text is given the
                        // full width available in this column.
                        BoxWithConstraints(
                            modifier = Modifier
                                .padding(top = 2.dp),
                            contentAlignment = Alignment.Center
                        ) {
                            // Tapping copies the serial to the clipboard and toasts; a long press
                            // only toasts, without copying. Both are off when enable is false.
                            PaddyText(
                                modifier = Modifier.combinedClickable(
                                    enabled = enable,
                                    role = Role.Button,
                                    indication = LocalIndication.current,
                                    interactionSource = remember { MutableInteractionSource() },
                                    onClick = {
                                        clipboardManager.setText(AnnotatedString(sn))
                                        context.getString(R.string.copyText).let { context.toast(it) }
                                    },
                                    onLongClick = {
                                        context.getString(R.string.copyText).let { context.toast(it) }
                                    }
                                ),
                                text = sn,
                                paddyWidth = maxWidth
                            )
                        }
                    }
                }
            }
        }
    }
}
