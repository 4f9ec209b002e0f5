/*
 * Defines the app palette as ARGB Color constants in two naming sets that share many values, plus
 * capitalised aliases that refer to the lower-case constants.
 */
package com.bradaza.assistant.kotlin.ui.theme

import androidx.compose.ui.graphics.Color

internal val colorBlack = Color(0xff000000)
internal val colorBlack2 = Color(0xff404040)
internal val colorWhite = Color(0xffffffff)
internal val colorLight = Color(0xffF1F9FF)
internal val colorRed = Color(0xffff0000)
internal val colorOrange = Color(0xffF9BE00)
internal val colorLightBlue = Color(0xffF1F9FF)
internal val colorBlue = Color(0xff0096DF)
internal val colorLightGray = Color(0xffF9F9F9)
internal val colorGray = Color(0xff999999)
internal val colorGray2 = Color(0xff666666)


/**
 * In this public set, black is the dark grey 0xFF404040, the same value as colorBlack2, not pure
 * black.
 */
val white = Color(0xFFFFFFFF)
val black = Color(0xFF404040)
val gray = Color(0xFF666666)
val lightGray = Color(0xFF999999)
val light = Color(0xFFF9F9F9)
val blueGrey = Color(0xFFCDD1D2)
val lightBlue = Color(0xFFF1F9FF)
val blue = Color(0xFF0096DF)
val green = Color(0xFF22B573)
val yellow = Color(0xFFF9BE00)
val red = Color(0xFFFF0000)
/**
 * Alpha 0x4C is 76 of 255, about 30% opacity, so this grey tints whatever lies beneath it.
 */
val barGrey = Color(0x4C3C3C43)

/**
 * The same colours under the names some screens use; the JVM names differ from the lower-case
 * originals' getters.
 */
@get:JvmName("getWhiteAlias")
val White = white
@get:JvmName("getBlackAlias")
val Black = black
@get:JvmName("getGrayAlias")
val Gray = gray
@get:JvmName("getLightGrayAlias")
val LightGray = lightGray
@get:JvmName("getLightAlias")
val Light = light
@get:JvmName("getBlueGreyAlias")
val BlueGrey = blueGrey
@get:JvmName("getBlueAlias")
val Blue = blue
@get:JvmName("getYellowAlias")
val Yellow = yellow
@get:JvmName("getColorLightBlueAlias")
internal val ColorLightBlue = colorLightBlue
/**
 * These refer to the same Color values as colorGray, colorGray2 and colorLightGray.
 */
internal val colorGrey1 = colorGray
internal val colorGrey2 = colorGray2
internal val colorLightGrey = colorLightGray
/**
 * Same value as colorLightGray and light, declared as a separate constant.
 */
internal val colorWhite2 = Color(0xffF9F9F9)
