package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.chart.PeiChart
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.colorBlue
import com.bradaza.assistant.kotlin.ui.theme.colorOrange
import com.bradaza.assistant.kotlin.ui.theme.header2

// A card that shows a title, a pie chart and two tag rows with their usage ratios.
@Composable
fun PieCard(
    modifier: Modifier = Modifier,
    title: String,
    tag1: String,
    tag2: String,
    tag1Ratio: Float,
    tag2Ratio: Float,
    tag1Usage: String,
    tag2Usage: String
) {
    CayinCard(
        modifier = modifier,
        radius = 10.dp,
        paddingH = 4.dp
    ) {
        Text(text = title, style = header2)
        // The chart receives the same two ratios the tag rows print, so both must use the scale
        // PeiChart expects.
        PeiChart(modifier = Modifier.align(Alignment.CenterHorizontally).padding(4.dp),
            pie1Ratio = tag1Ratio,
            pie2Ratio = tag2Ratio
        )
        // Tag colours are fixed here, blue for the first tag and orange for the second.
        PieTagRow(color = colorBlue, tagName = tag1, ratio = tag1Ratio, usage = tag1Usage)
        PieTagRow(color = colorOrange, tagName = tag2, ratio = tag2Ratio, usage = tag2Usage)
    }
}

// One coloured tag dot with its name, followed by its percentage and usage.
@Composable
fun PieTagRow(color: Color, tagName: String, ratio: Float, usage: String) {
    Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.Start) {
        Box(
            modifier = Modifier
                .size(8.dp)
                .clip(CircleShape)
                .background(color)
        )
        Text(
            modifier = Modifier.padding(start = 3.5.dp),
            text = tagName, style = caption
        )
        // The weighted spacer takes all leftover width, pushing the percentage text to the row's
        // right edge while the dot and name stay left.
        Spacer(Modifier.weight(1f))
        // The ratio is printed as given with a "%" appended and no scaling or rounding, so callers
        // must pass it already on a 0–100 scale; a Float such as 12.5 prints as "12.5%".
        Text(text = "$ratio% $usage", style = caption, textAlign = TextAlign.End)
    }
}
