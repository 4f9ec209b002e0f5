/*
 * Material spinner in the theme's blue, centred in a Box that takes its size from the caller's
 * modifier; MyProgressBar is the same spinner in a Box filling all available space.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bradaza.assistant.kotlin.ui.theme.blue

/**
 * Spinner centred in the given area.
 */
@Composable
fun Loading(modifier: Modifier = Modifier) {
    Box(modifier = modifier, contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = blue)
    }
}

@Composable
fun MyProgressBar() = Loading(modifier = Modifier.fillMaxSize())
