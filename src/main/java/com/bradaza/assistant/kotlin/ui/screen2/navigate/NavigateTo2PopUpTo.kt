/*
 * Sets popUpTo inclusive, so the named destination also leaves the back stack.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.navigation.PopUpToBuilder

object NavigateTo2PopUpTo : (PopUpToBuilder) -> Unit{
    override fun invoke(popUpTo: PopUpToBuilder) {
        popUpTo.inclusive = true
    }
}
