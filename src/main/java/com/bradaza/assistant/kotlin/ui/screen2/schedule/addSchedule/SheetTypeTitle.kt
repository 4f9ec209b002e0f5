/*
 * Chooses the sheet's title text from the sheet type. Both emergency types show the emergency
 * string and both default types show the default string. Any other SheepType value shows no title
 * at all.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.bradaza.assistant.R

internal class SheetTypeTitle(
    private val sheetType: SheepType,
) {
    @Composable
    operator fun invoke() {
        when (sheetType) {
            SheepType.AddEmergency, SheepType.EditEmergency -> {
                Text(stringResource(R.string.sch_emergency))
            }

            SheepType.AddDefault, SheepType.EditDefault -> {
                Text(stringResource(R.string.sch_default))
            }

            else -> {}
        }
    }
}
