/*
 * Holds a composable lambda rendering the arrow_right drawable; the null description leaves the
 * image unlabelled.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

val AboutScreenLambda4: @Composable () -> Unit = { Image(
    painterResource(
        R.drawable.arrow_right),null) }
