/*
 * Holds a composable lambda that emits no UI, so its slot stays empty.
 */
package com.bradaza.assistant.kotlin.ui.screen2.about

import androidx.compose.runtime.Composable

val AboutScreenLambda5: @Composable () -> Unit = {  }
