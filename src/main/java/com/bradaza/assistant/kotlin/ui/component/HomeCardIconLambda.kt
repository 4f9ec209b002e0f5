package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.bradaza.assistant.kotlin.data.HomeNav

/**
 * Resolves the drawable resource id held by the navigation entry and draws it as a decorative
 * image when invoked.
 */
internal class HomeCardIconLambda(
    private val homeNav: HomeNav,
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        Image(
            painter = painterResource(id = homeNav.icon),
            contentDescription = null,
        )
    }
}
