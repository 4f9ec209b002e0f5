/*
 * Callable that stamps the shared update time with the current local time, so image cells that
 * read it recompose.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.compose.runtime.MutableState
import java.time.LocalDateTime

internal class ImageBlockResetTime(
    private val updateTime: MutableState<LocalDateTime>
) : () -> Unit {
    override fun invoke() {
        updateTime.value = LocalDateTime.now()
    }
}
