/*
 * Records a laid-out field's size into textfieldSize, converting whole pixels to floats. For
 * example, a 240 by 56 pixel layout stores Size(240f, 56f).
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

internal class SupportTextfieldSizeTracker(
    private val textfieldSize: MutableState<Size>,
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {

			textfieldSize.value = coordinates.size.toSize()

    }
}
