/*
 * Renders a bottom-nav item's title, tinted with the theme's primary color when its route is
 * current and gray otherwise.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource

import com.bradaza.assistant.kotlin.ui.theme.colorGray
import com.bradaza.assistant.kotlin.ui.theme.navBarStyle

/**
 * The constructor takes item before currentRoute, the reverse of NavBarItemIcon, so positional
 * arguments must not be copied between the two.
 */
internal class NavBarItemLabel(
    private val item: BottomNavItem,
    private val currentRoute: String?
) {
    @Composable
    operator fun invoke() {
        // This uses the same route test as NavBarItemIcon, so the icon and label highlight
        // together; a null route leaves the label gray.
        Text(
            text = stringResource(item.title),
            color = if (currentRoute == item.navRoute) MaterialTheme.colorScheme.primary else colorGray,
            style = navBarStyle
        )
    }
}
