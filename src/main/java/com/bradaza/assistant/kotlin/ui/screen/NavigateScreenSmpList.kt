/*
 * Builds the SMP list destination from the mac route argument. The list screen gets a pop-back
 * callback and a callback that opens the SMP detail page.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.viewModel.SmpListViewModel

class NavigateScreenSmpList(
    private val smpListViewModel: SmpListViewModel,
    private val navController: NavHostController
) {
    @Composable
    operator fun invoke(backStackEntry: NavBackStackEntry) {
        val mac = backStackEntry.arguments?.getString("mac")
        // A missing argument is logged as "mac = null", which makes a broken route visible in the
        // log.
        Log.d("SmpList", "NavigateScreen: mac = $mac")
        SmpListScreen(
            smpListViewModel,
            NavigateScreenSmpListBack(navController),
            NavigateScreenSmpListDetail(navController),
            mac
        )
    }
}
