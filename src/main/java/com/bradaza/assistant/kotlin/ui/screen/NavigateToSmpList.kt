/*
 * A (String) -> Unit callback that calls navigateTo with the held controller, Page.SmpList's name
 * and the given id.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page

internal class NavigateToSmpList(private val navController: NavHostController) : Function1<String, Unit> {
    override fun invoke(id: String) {
        navigateTo(navController, Page.SmpList.name, id)
    }
}
