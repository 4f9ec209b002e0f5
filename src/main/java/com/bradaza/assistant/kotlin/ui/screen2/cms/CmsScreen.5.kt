package com.bradaza.assistant.kotlin.ui.screen2.cms

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.SkipNext
import androidx.compose.material.icons.filled.SkipPrevious
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.chart.CurveChart
import com.bradaza.assistant.kotlin.ui.component.CayinCard
import com.bradaza.assistant.kotlin.ui.component.CayinChip
import com.bradaza.assistant.kotlin.ui.component.CayinIconButton
import com.bradaza.assistant.kotlin.ui.component.DefaultIcon
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.yellow
import java.time.LocalDateTime

// Traffic card: network totals, a curve chart with toggles for the download and upload curves,
// and the refresh and previous/next traffic controls.
@Composable
fun CurveCard(
    modifier: Modifier = Modifier,
    rxTotal: String,
    txTotal: String,
    rxData: List<Long>,
    txData: List<Long>,
    startDateTime: LocalDateTime,
    onRefreshClick: () -> Unit,
    prevTraffic: () -> Unit,
    nextTraffic: () -> Unit,
    enable: Boolean,
) {    var showDownloadCurve = remember {
        // Curve visibility is local UI state remembered across recompositions; it resets to both
        // curves shown whenever this card leaves composition.
        mutableStateOf(true)
    }
    var showUploadCurve = remember {
        mutableStateOf(true)
    }
    CayinCard (
        modifier = modifier,
        elevation = 4.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {

            // The info column takes all width left over by the refresh button, so long totals
            // shrink the text rather than the button.
            InfoColumn(modifier = Modifier.weight(1f), stringResource(R.string.info_network)) {
                InfoValueItem(R.string.info_down_total, rxTotal, R.color.blue)
                InfoValueItem(R.string.info_up_total, txTotal, R.color.yellow)
            }

            CayinIconButton(onClick = onRefreshClick, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.Refresh,
                    contentDescription = stringResource(R.string.info_refresh)
                )
            }

        }
        // The chart area has a fixed 90dp height; the chart fills it below an 8dp top gap.
        Box(modifier = Modifier
            .fillMaxWidth()
            .height(90.dp)) {
            // The series are passed as tx first, then rx, while the flags are named rxShow and
            // txShow; keep each flag paired with the matching series when reordering.
            CurveChart(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(top = 8.dp),
                data = listOf(txData, rxData),
                startDateTime,
                rxShow = showDownloadCurve.value,
                txShow = showUploadCurve.value,
            )
        }

        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(buttonSpacedBy), verticalAlignment = Alignment.CenterVertically) {

            // Toggling is only possible while enable is true; hiding both curves is allowed,
            // leaving the chart empty.
            CayinChip(Modifier, showDownloadCurve.value, enable, {
                showDownloadCurve.value = !showDownloadCurve.value
            }, blue) { Text(text= stringResource(R.string.info_download)) }
            CayinChip(
                Modifier,
                showUploadCurve.value,
                enable,
                {
                    showUploadCurve.value = !showUploadCurve.value
                },
                yellow) { Text(text= stringResource(R.string.info_upload)) }
            // The weighted spacer pushes the previous/next buttons to the right edge, after the
            // two chips.
            Spacer(modifier = Modifier.weight(1f))
            // The enable check repeats the button's enabled flag so a click already queued when
            // enable turns false still does not move to another traffic period.
            CayinIconButton(onClick = { if (enable) prevTraffic() }, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.SkipPrevious,
                    contentDescription = stringResource(R.string.info_previous)
                )
            }
            CayinIconButton(onClick = { if (enable) nextTraffic() }, enabled = enable) {
                DefaultIcon(
                    imageVector = Icons.Filled.SkipNext,
                    contentDescription = stringResource(R.string.info_next)
                )
            }
        }
    }
}
