/*
 * Copies the layout size of whatever it is attached to into the shared `menuSize` state each time
 * that layout is positioned. Anything reading `menuSize` sees the latest size in pixels.
 */
package com.bradaza.assistant.kotlin.ui.component

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.toSize

class GroupMenuSizeListener(
    private val menuSize: MutableState<Size>
) : (LayoutCoordinates) -> Unit {

    override fun invoke(coordinates: LayoutCoordinates) {
        // Converts the integer pixel size to a float `Size`, so 320×56 becomes 320f×56f.
        menuSize.value = coordinates.size.toSize()
    }
}
