/*
 * Shows a padded text label for the USB image option. When it first appears, it tells the view
 * model that the USB image type is selected by passing that enum constant's ordinal.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.imageResource

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.ImageType
import com.bradaza.assistant.kotlin.ui.theme.black
import com.bradaza.assistant.kotlin.ui.theme.paragraph
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

@Composable
fun ImageUSB(contentVM: ContentScheduleViewModel){
    // Keyed on Unit, so the selection runs once when the composable enters composition and not on
    // later recompositions. Leaving and re-entering runs it again.
    LaunchedEffect(key1 = Unit, block = {
        contentVM.selectImageType(ImageType.USB.ordinal)
    })
    Text(
        text = stringResource(R.string.content_video_USB),
        modifier = Modifier.padding(horizontal = 10.dp),
        color = black,
        style = paragraph
    )
}
