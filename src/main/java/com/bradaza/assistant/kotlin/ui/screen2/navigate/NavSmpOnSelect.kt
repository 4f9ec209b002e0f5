package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.NavHostController

/**
 * Selection handler for the SMP list that opens the detail destination.
 */
internal class NavSmpOnSelect(private val navController: NavHostController) : Function1<String?, Unit> {
    override fun invoke(mac: String?) {
        // A null selection is ignored, so no navigation happens without a mac.
        if (mac != null) {
            navigateTo2(navController, "SmpDetail", mac)
        }
    }
}
