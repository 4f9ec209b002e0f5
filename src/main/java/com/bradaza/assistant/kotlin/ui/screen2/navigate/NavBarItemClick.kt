/*
 * Wraps a bottom-nav item as a no-argument click callback that navigates to that item's route.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

internal class NavBarItemClick(
    private val navigate: (String) -> Unit,
    private val item: BottomNavItem
) : () -> Unit {
    override fun invoke() {
        navigate(item.navRoute)
    }
}
