/*
 * Defines the app's text styles as top-level Compose properties whose font sizes, letter spacing
 * and line heights ignore the user's font scale. Each style getter is composable because
 * nonScaledSp reads LocalDensity, so a style can only be read during composition, and each read
 * builds a fresh TextStyle. The upper-case properties near the end forward to the lower-case ones,
 * so changing a base style also changes its alias.
 */
package com.bradaza.assistant.kotlin.ui.theme

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

// Sp size divided by the current font scale, so system font size settings do not enlarge it
val Int.nonScaledSp: TextUnit
    /**
     * Example: at fontScale 1.3, 26 becomes 20sp, which the scale then multiplies back to 26, the
     * size shown at scale 1.0.
     */
    @Composable
    get() = (this.toFloat() / LocalDensity.current.fontScale).sp

/**
 * Covers fractional values and negative spacing such as (-0.5), which the Int version cannot take.
 */
val Double.nonScaledSp: TextUnit
    @Composable
    get() = (this / LocalDensity.current.fontScale).sp

/**
 * Line height uses the same unscaled units, so its ratio to the font size stays at 26 to 22 at
 * every font scale.
 */
val header1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 22.nonScaledSp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = 1.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 26.nonScaledSp
    )

val header2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 18.nonScaledSp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = 1.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 20.nonScaledSp
    )

val header3: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 1.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 19.nonScaledSp
    )

/**
 * Leaves out fontFamily and textAlign, so they stay unspecified and come from whatever style this
 * one is merged into.
 */
val h2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 60.nonScaledSp,
        fontWeight = FontWeight.Light,
        letterSpacing = (-0.5).nonScaledSp
    )

val titleLarge: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 22.nonScaledSp,
        fontWeight = FontWeight.Bold,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.0.nonScaledSp,
        lineHeight = 28.0.nonScaledSp
    )

val labelMedium: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 12.nonScaledSp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.5.nonScaledSp,
        lineHeight = 16.nonScaledSp
    )

val displayLarge: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 57.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = (-0.2).nonScaledSp,
        lineHeight = 64.nonScaledSp
    )

val displaySmall: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 34.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.0.nonScaledSp,
        lineHeight = 44.0.nonScaledSp
    )

/**
 * Has the same size, spacing and line height as body1; only the SemiBold weight differs.
 */
val button: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.nonScaledSp,
        fontWeight = FontWeight.SemiBold,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.15.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 24.nonScaledSp
    )

val body1: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.15.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 24.nonScaledSp
    )

/**
 * Differs from body1 only in its Light weight.
 */
val body2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 16.nonScaledSp,
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.15.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 24.nonScaledSp
    )

val paragraph: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 14.nonScaledSp,
        fontWeight = FontWeight.Light,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.25.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 20.nonScaledSp
    )

val caption: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 13.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 15.nonScaledSp
    )

/**
 * Has no lineHeight, so line spacing comes from the merged style or the font; the spacing of 2 is
 * wide for a size of 10.
 */
val caption2: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 10.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 2.nonScaledSp,
        textAlign = TextAlign.Start
    )

/**
 * The only style here that centers its text.
 */
val navBarStyle: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 11.nonScaledSp,
        fontWeight = FontWeight.Medium,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.5.nonScaledSp,
        textAlign = TextAlign.Center,
        lineHeight = 16.nonScaledSp
    )

/**
 * The same styles under the names some screens use; the JVM names differ from the lower-case
 * originals' getters.
 */
@get:JvmName("getHeader2Alias")
val Header2: TextStyle
    /**
     * Each read goes back through header2, so the alias cannot fall out of step with it.
     */
    @Composable
    get() = header2

/**
 * Without the JvmName, the getters of Body2 and body2 would both compile to getBody2 and clash on
 * the JVM.
 */
@get:JvmName("getBody2Alias")
val Body2: TextStyle
    @Composable
    get() = body2

@get:JvmName("getParagraphAlias")
val Paragraph: TextStyle
    @Composable
    get() = paragraph

@get:JvmName("getCaptionAlias")
val Caption: TextStyle
    @Composable
    get() = caption

@get:JvmName("getButtonAlias")
val Button: TextStyle
    @Composable
    get() = button

/**
 * Needs no JvmName, because getTitle does not clash with getTitleLarge.
 */
val title: TextStyle
    @Composable
    get() = titleLarge

/**
 * Matches paragraph except for its Normal weight in place of Light.
 */
val body3: TextStyle
    @Composable
    get() = TextStyle(
        fontSize = 14.nonScaledSp,
        fontWeight = FontWeight.Normal,
        fontFamily = FontFamily.Default,
        letterSpacing = 0.25.nonScaledSp,
        textAlign = TextAlign.Start,
        lineHeight = 20.nonScaledSp
    )
