/*
 * Declares the Material shape sizes and 20dp rounded shapes for panels.
 */
package com.bradaza.assistant.kotlin.ui.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

internal val shapes = Shapes(

    small = RoundedCornerShape(10.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)

/**
 * Corners run top-start, top-end, bottom-end, bottom-start, so only the bottom is rounded.
 */
internal val cornerDown = RoundedCornerShape(0.dp, 0.dp, 20.dp, 20.dp)
internal val cornerUp = RoundedCornerShape(20.dp, 20.dp, 0.dp, 0.dp)
internal val corner = RoundedCornerShape(20.dp)
@get:JvmName("getCornerAlias")
internal val Corner = corner
@get:JvmName("getCornerUpAlias")
internal val CornerUp = cornerUp
