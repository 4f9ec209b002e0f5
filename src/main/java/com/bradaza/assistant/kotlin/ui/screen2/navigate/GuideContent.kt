/*
 * Composable wrapper that shows the guide screen at full size and hands it an action that marks
 * the guide as read.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import android.content.Context

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

import com.bradaza.assistant.kotlin.ui.screen2.cms.GuideScreen

internal class GuideContent(
    private val context: Context,
    private val readGuide: MutableState<Boolean>
) {

    @Composable
    operator fun invoke() {
        // The finish callback persists the read flag and sets readGuide, so anything observing
        // that state recomposes.
        GuideScreen(
            modifier = Modifier.fillMaxSize(),
            finish = GuideReadAction(context = context, readGuide = readGuide)
        )
    }
}
