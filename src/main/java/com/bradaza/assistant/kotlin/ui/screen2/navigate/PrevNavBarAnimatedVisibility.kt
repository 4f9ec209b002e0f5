/*
 * Shows the navigation bar with a fade-and-slide animation, and only while isButtonBar accepts the
 * current route. Each selection from the bar is passed to navigateTo2 along with the controller.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

class PrevNavBarAnimatedVisibility(
    private val currentRoute: String?,
    private val navController: NavHostController
) {

    @Composable
    operator fun invoke() {
        AnimatedVisibility(
            visible = isButtonBar(currentRoute),
            enter = fadeIn() + slideInVertically { it / 2 },
            exit = fadeOut() + slideOutVertically { it / 2 }
        ) { NavBar(currentRoute) { navigateTo2(navController, it) } }
    }
}
