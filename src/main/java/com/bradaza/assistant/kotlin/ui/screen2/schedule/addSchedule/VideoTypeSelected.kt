/*
 * Callback for the video choice: stores PlayListType.Video through setPlayListType, then calls
 * showPage with the scope and sheet state.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

internal class VideoTypeSelected(
    private val playListType: MutableState<PlayListType>,
    private val scope: CoroutineScope,
    private val modalBottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        setPlayListType(
            playListType = playListType,
            type = PlayListType.Video
        )
        // Runs second, so playListType already holds the new type while showPage runs.
        showPage(scope, modalBottomSheetState)
    }
}
