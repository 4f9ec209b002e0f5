/*
 * Composable body for the announcements destination. On every composition it passes the
 * AnnouncementViewModel and NavHostController fixed at construction straight to AnnounceScreen, so
 * the screen sees the same view-model instance across recompositions.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.ui.screen.AnnounceScreen
import com.bradaza.assistant.kotlin.viewModel.ver2.AnnouncementViewModel

internal class AnnounceComposable(
    private val announcementVM: AnnouncementViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(
        scope: AnimatedVisibilityScope,
        it: NavBackStackEntry
    ) {
        AnnounceScreen(
            announcementVM,
            navController
        )
    }
}
