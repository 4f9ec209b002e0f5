package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.kotlin.data.entity.schedule.TimeLocType
import com.bradaza.assistant.kotlin.ui.component.CayinDropDownMenu

/**
 * 時間模式: one option per TimeLocType in declaration order, so the reported index is the
 * ordinal. The mode is chosen when the schedule is created and stays fixed while editing.
 */
@Composable
fun ScheduleMode(modeIndex: Int, isCreate: Boolean, onModeChange: (Int) -> Unit) {
    CayinDropDownMenu(
        enable = isCreate,
        options = TimeLocType.values().map { stringResource(it.stringRes) },
        selected = modeIndex,
        onSelected = onModeChange
    )
}
