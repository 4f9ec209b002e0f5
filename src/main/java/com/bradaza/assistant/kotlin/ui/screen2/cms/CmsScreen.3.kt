package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.theme.blueGrey
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.header2
import com.bradaza.assistant.kotlin.ui.theme.yellow

/**
 * Shows a titled card with a progress bar and a caption row; percent is on the 0..100 scale that
 * CayinProgressBar expects, not a 0..1 fraction.
 */
@Composable
fun ProgressCard(
    modifier: Modifier = Modifier,
    title: String,
    percent: Float,
    unit: String = ""
) {
    CayinCard(modifier = modifier, cornerRadius = 10.dp, elevation = 4.dp) {
        Text(
            text = title,
            style = header2
        )
        CayinProgressBar(progress = percent)
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The raw Float is printed as is, so 42 shows as "42.0%".
            Text(text = "$percent%", style = caption)
            // The weighted spacer pushes the unit caption to the end of the row, opposite the
            // percentage.
            Spacer(Modifier.weight(1f))
            Text(text = unit, style = caption)
        }
    }
}


// progress is a percentage (0..100); the filled part spans that share of the track
@Composable
fun CayinProgressBar(modifier: Modifier = Modifier,
                     progress: Float,
                     thickness: Dp = 8.dp,
                     cornerShape: Dp = 100.dp,
                     color: Color = yellow,
                     trackColor: Color = blueGrey
) {
    // The track is clipped to the rounded shape before its background is drawn, so the grey track
    // shows rounded ends.
    Box(
        modifier = modifier
            .padding(top = 4.dp, bottom = 3.dp)
            .clip(RoundedCornerShape(cornerShape))
            .height(thickness)
            .background(trackColor)
            .fillMaxWidth(),
        contentAlignment = Alignment.TopStart
    ) {
        // Fills progress / 100 of the track width, e.g. 25f gives fillMaxWidth(0.25f) and a
        // quarter-width bar.
        Box(
            modifier = Modifier
                .clip(RoundedCornerShape(cornerShape))
                .height(thickness)
                .background(color)
                .fillMaxWidth(progress / 100f)
        )
    }
}
