/*
 * Card body of the video edit screen: it converts the held VideoState list into MediaState items
 * and hands them to MediaFileList together with the current delete flag. Edits made inside the
 * list come back through EditVideoScreenVideoListChange, which writes them to the view model and
 * may clear onDeleteState.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel

internal class EditVideoScreenVideoCardContent(
    private val editVideoList: List<VideoState>,
    private val contentVM: ContentScheduleViewModel,
    private val onDeleteState: MutableState<Boolean>
) : Function3<ColumnScope, Composer, Int, Unit> {
    override fun invoke(columnScope: ColumnScope, composer: Composer, i: Int) {
        // Skips only when i masked with 0x51 equals 16 and the composer is skipping; i = 16 gives
        // 16 and 81 = 16 and can skip, while i = 17 gives 17 and is drawn.
        if ((i and 0x51) == 16 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    1875519016,
                    i,
                    -1,
                    "com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EditVideoScreen.<anonymous>.<anonymous>.<anonymous> (AddVideoFiles.kt:239)"
                )
            }
            // The list is converted anew on every run, so the rows shown follow the editVideoList
            // passed to the constructor.
            MediaFileList(
                files = editVideoList.toMediaStateList(),
                onFilesUpdate = EditVideoScreenVideoListChange(
                    contentVM,
                    onDeleteState
                ),
                onDelete = onDeleteState.value,
                composer = composer,
                i = 64,
                i2 = 41
            )
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
