/*
 * Shows the schedule mode selector as a scrollable tab row built from TimeLocType.values(), so
 * adding, removing or reordering enum entries changes the indices the caller receives. The
 * highlighted tab is whatever modeIndex the caller passes; a click only reports the index, and the
 * caller has to store it and pass it back for the highlight to move.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.ScrollableTabRow
import androidx.compose.material3.Tab
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.caption
import com.bradaza.assistant.kotlin.ui.theme.lightGray

/**
 * 時間模式: one tab per TimeLocType in declaration order, so the reported index is the ordinal.
 * The mode is chosen when the schedule is created and stays fixed while editing.
 */
@Composable
fun ScheduleMode(modeIndex: Int, isCreate: Boolean, onModeChange: (Int) -> Unit) {
    ScrollableTabRow(
        selectedTabIndex = modeIndex,
        modifier = Modifier.fillMaxWidth(),
        containerColor = Color.Transparent,
        edgePadding = 0.dp
    ) {
        // When isCreate is false the tabs are disabled, not removed, so the chosen mode stays
        // visible and highlighted.
        TimeLocType.values().forEachIndexed { index, type ->
            Tab(
                selected = modeIndex == index,
                onClick = { onModeChange(index) },
                enabled = isCreate,
                text = {
                    Text(
                        text = stringResource(type.stringRes),
                        style = caption,
                        color = if (modeIndex == index) blue else lightGray
                    )
                }
            )
        }
    }
}
