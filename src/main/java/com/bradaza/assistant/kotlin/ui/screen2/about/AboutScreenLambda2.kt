/*
 * Holds a composable lambda drawing the arrow_right drawable; null content description gives
 * accessibility services no label.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.bradaza.assistant.R

val AboutScreenLambda2: @Composable () -> Unit = { Image(
    painterResource(
        R.drawable.arrow_right),null) }
