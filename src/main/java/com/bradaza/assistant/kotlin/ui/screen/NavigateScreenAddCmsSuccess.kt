/*
 * Success callback for the add-CMS screen: it writes a debug log line, then pops the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen

import android.util.Log
import androidx.navigation.NavHostController

class NavigateScreenAddCmsSuccess(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        Log.d("Login", "login success navigate to main page")
        navController.popBackStack()
    }
}
