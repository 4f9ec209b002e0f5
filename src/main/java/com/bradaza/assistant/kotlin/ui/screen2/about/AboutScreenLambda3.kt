/*
 * Holds a composable lambda that shows the arrow_right drawable as an Image without any content
 * description.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

val AboutScreenLambda3: @Composable () -> Unit = { Image(
    painterResource(
        R.drawable.arrow_right),null) }
