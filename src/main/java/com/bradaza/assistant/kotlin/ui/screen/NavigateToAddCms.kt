/*
 * A () -> Unit callback that calls navigateTo with the held controller and Page.AddCms's name.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page

internal class NavigateToAddCms(private val navController: NavHostController) : Function0<Unit> {
    override fun invoke() {
        navigateTo(navController, Page.AddCms.name)
    }
}
