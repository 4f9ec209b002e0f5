/*
 * Content slot of the video edit screen that receives the outer padding and chooses between two
 * views. With no videos it shows EmptyFile. Otherwise it shows a padded, white, rounded Card whose
 * body is EditVideoScreenVideoCardContent. The list, view model and delete state pass unchanged
 * into the card body, so this class only decides between the empty placeholder and the list.
 */
package com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.internal.composableLambda
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bradaza.assistant.kotlin.ui.theme.cornerUp
import com.bradaza.assistant.kotlin.ui.theme.white
import com.bradaza.assistant.kotlin.viewModel.ver2.schedule.ContentScheduleViewModel
import androidx.compose.foundation.layout.PaddingValues

internal class EditVideoScreenVideoContent(
    private val editVideoList: List<VideoState>,
    private val contentVM: ContentScheduleViewModel,
    private val onDeleteState: MutableState<Boolean>
) : Function3<PaddingValues, Composer, Int, Unit> {
    override fun invoke(paddingValues: PaddingValues, composer: Composer, i: Int) {
        var i2 = i
        // When none of the bits in 14 are set in i, the padding's change status is filled in from
        // the composer: 4 if paddingValues changed, 2 if not.
        if ((i2 and 14) == 0) {
            i2 = i2 or if (composer.changed(paddingValues)) 4 else 2
        }
        // Worked case: i = 16 with unchanged padding gives i2 = 18, 18 and 91 = 18, and 18 xor 18
        // = 0, so a skipping composer skips. With i = 0, i2 becomes 2 and 2 xor 18 = 16, so the
        // content is drawn.
        if (((i2 and 91) xor 18) == 0 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1192592494,
                    i,
                    -1,
                    "com.bradaza.assistant.kotlin.ui.screen2.schedule.addSchedule.scheduleContent.videoResource.EditVideoScreen.<anonymous>.<anonymous> (AddVideoFiles.kt:228)"
                )
            }
            if (editVideoList.isEmpty()) {
                // Each branch opens its own replaceable group with a distinct key, so switching
                // between the empty and non-empty states replaces the previous subtree instead of
                // reusing it.
                composer.startReplaceableGroup(-1815723131)
                EmptyFile(
                    composer = composer,
                    i = 0,
                    i2 = 1
                )
                composer.endReplaceableGroup()
            } else {
                composer.startReplaceableGroup(-1815723082)
                Card(
                    modifier = Modifier
                        .padding(paddingValues)
                        .fillMaxSize()
                        .padding(horizontal = 15.dp),
                    shape = cornerUp,
                    colors = CardDefaults.cardColors(containerColor = white),
                    content = composableLambda(
                        composer,
                        1875519016,
                        true,
                        EditVideoScreenVideoCardContent(
                            editVideoList,
                            contentVM,
                            onDeleteState
                        )
                    ), composer = composer, i = 196656, i2 = 24
                )
                composer.endReplaceableGroup()
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        }
    }
}
