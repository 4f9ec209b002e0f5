/*
 * Draws the painter it was built with as an image whenever it is invoked within a column scope.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter

internal class CmsTopCardIconLambda(
    private val icon: Painter,
) {
    @Composable
    operator fun invoke(
        cardScope: ColumnScope,
    ) {
        Image(
            painter = icon,
            contentDescription = null,
        )
    }
}
