/*
 * Renders the media-file part of a schedule's content form from state flows on the content view
 * model. On first composition it sets the image type to file. It then collects the duration,
 * effect, maxpect, sequence and selected-file flows as Compose state, so any change redraws this
 * section. With no files selected it shows a dotted box. Otherwise it shows the file names in a
 * card and, in edit mode, a one-line summary of the image settings. The box and the card both use
 * the same click callback.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.component.ContainerCard
import com.bradaza.assistant.kotlin.ui.component.DottedLineBox
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.ImageType
import com.bradaza.assistant.kotlin.ui.theme.body1
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.gray
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun MediaFile(
    contentVM: ContentScheduleViewModel,
    onImageFilesClick: () -> Unit
) {
    // Keyed on Unit, so the image type is set once when this composable enters composition, not on
    // every recomposition.
    LaunchedEffect(Unit) {
        contentVM.selectImageType(ImageType.File.ordinal)
    }

    val duration = contentVM.imageDuration.collectAsState()
    val effects = contentVM.imageEffect.collectAsState()
    val maxpect = contentVM.imageMaxpect.collectAsState()
    val sequence = contentVM.imageSequence.collectAsState()
    val fileSelect = contentVM.imageFileSelect.collectAsState()

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The dotted placeholder appears only for an empty selection; any selected file switches
        // to the card.
        if (fileSelect.value.isEmpty()) {
            // 編輯區域
            DottedLineBox(
                Modifier.clickable(onClick = onImageFilesClick)
            ) {}
        } else {
            // 顯示媒體檔案區域
            ContainerCard(onClick = onImageFilesClick) {
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {

                    // joinToString separates names with ", " by default, so a.jpg and b.png give
                    // "a.jpg, b.png"; maxLines 1 with an ellipsis clips long lists.
                    val text = fileSelect.value.joinToString { it.name }
                    Text(
                        text,
                        Modifier
                            .weight(1f)
                            .padding(horizontal = 18.dp, vertical = 15.dp),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = body1
                    )

                    Image(
                        painterResource(R.drawable.arrow_right), null,
                        Modifier.padding(end = 8.dp)
                    )
                }
            }

            // 如果是編輯狀態才顯示此說明區域
            if (contentVM.isEdit) {
                Spacer(Modifier.height(12.dp))

                // The duration is converted with toInt only to pick the plural form, while the
                // unconverted value is the format argument; the parts are joined with " | ".
                val descriptText = pluralStringResource(
                    R.plurals.imageDuration,
                    duration.value.toInt(),
                    duration.value
                ) + " | " +
                        stringResource(R.string.media_effect) + effects.value.map {
                    // Each selected effect looks up its own string resource; an empty effect list
                    // leaves only the effect label before the next separator.
                    stringResource(it.str)
                }.joinToString() + " | " +
                        stringResource(maxpect.value.str) + " | " +
                        stringResource(R.string.media_sequence) + ": " +
                        stringResource(sequence.value.str)

                Text(descriptText, color = gray, style = caption)

            }
        }

    }
}
