/*
 * Draws a bottom-nav item's icon, choosing the active or inactive drawable by whether the current
 * route equals the item's route.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

internal class NavBarItemIcon(
    private val currentRoute: String?,
    private val item: BottomNavItem
) {
    @Composable
    operator fun invoke() {
        // A null currentRoute never matches, so the inactive icon shows until a route is known;
        // the item's title doubles as the accessibility description.
        Image(
            painter = painterResource(id = if (currentRoute == item.navRoute) item.activeIcon else item.inactiveIcon),
            contentDescription = stringResource(item.title)
        )
    }
}
