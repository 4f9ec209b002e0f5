/*
 * Defines the fixed set of bottom navigation destinations, each a singleton that pairs a title
 * string resource, a route string and two drawable resources for its selected and unselected
 * states.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import com.bradaza.assistant.R

/**
 * Only title is read-only; the other three are var, so a reassignment on any object is seen by
 * every user of that singleton.
 */
sealed class BottomNavItem(val title: Int, var navRoute: String, var activeIcon: Int, var inactiveIcon: Int) {
    object CmsInfo :
        BottomNavItem(
            R.string.nav_cms, "CmsInfo", R.drawable.nav_cms_active, R.drawable.nav_cms_inactive
        )

    object SmpManagement :
        BottomNavItem(
            R.string.nav_smp, "SmpManagement", R.drawable.nav_smp_active, R.drawable.nav_smp_inactive
        )

    object Schedule :
        BottomNavItem(
            R.string.nav_schedule, "Schedule", R.drawable.nav_sche_active, R.drawable.nav_sche_inactive
        )

    object About :
        BottomNavItem(
            R.string.nav_about, "About", R.drawable.nav_about_active, R.drawable.nav_about_inactive
        )
}
