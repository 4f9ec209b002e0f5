/*
 * Item callback for the SMP list: it navigates to the SmpDetail page and passes the received
 * string as the argument.
 */
package com.bradaza.assistant.kotlin.ui.screen

import androidx.navigation.NavHostController
import com.bradaza.assistant.kotlin.data.Page

class NavigateScreenSmpListDetail(
    private val navController: NavHostController
) : (String) -> Unit {
    override fun invoke(it: String) {
        navigateTo(navController, Page.SmpDetail.name, it)
    }

}
