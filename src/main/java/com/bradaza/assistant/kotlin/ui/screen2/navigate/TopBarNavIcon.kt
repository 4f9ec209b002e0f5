/*
 * Drop-down icon for the top bar, tinted according to the route it was built with.
 */
package com.bradaza.assistant.kotlin.ui.screen2.navigate

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.bradaza.assistant.R
import com.bradaza.assistant.kotlin.ui.theme.blue
import com.bradaza.assistant.kotlin.ui.theme.white

internal class TopBarNavIcon(
    private val route: String?
) {

    @Composable
    operator fun invoke() {
        Icon(
            painterResource(
                id = R.drawable.ic_drop_down
            ),
            contentDescription = null,
            tint = if (route == "CmsInfo") white else blue
        )
    }
}
