/*
 * Holds a composable lambda that draws the arrow_right drawable, passing null as its content
 * description.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

val AboutScreenLambda1: @Composable () -> Unit = { Image(
    painterResource(
        R.drawable.arrow_right),null) }
