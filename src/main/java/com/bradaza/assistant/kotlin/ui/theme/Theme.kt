/*
 * Wraps content in a Material 3 theme whose colour scheme copies the ambient one with the app
 * palette laid over it. Both branches for darkTheme yield the same values, so the colours look the
 * same in either mode.
 */
package com.bradaza.assistant.kotlin.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/**
 * darkTheme defaults to the system setting, but a caller can pass it explicitly.
 */
@Composable
internal fun AssistantTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit
) {
    // Copying MaterialTheme.colorScheme starts from whatever scheme an enclosing theme provides.
    // Fields not listed, such as inversePrimary or scrim, keep their inherited values. Secondary
    // and tertiary roles are white with black content, so primary is the only role that uses blue.
    val scheme = MaterialTheme.colorScheme
        .copy(
            primary = blue,
            onPrimary = white,
            primaryContainer = white,
            onPrimaryContainer = black,
            secondary = white,
            onSecondary = black,
            secondaryContainer = white,
            onSecondaryContainer = black,
            tertiary = white,
            onTertiary = black,
            tertiaryContainer = white,
            onTertiaryContainer = black,
            background = light,
            onBackground = black,
            surface = white,
            onSurface = black,
            surfaceVariant = white,
            onSurfaceVariant = black,
            error = red,
            onError = white,
            errorContainer = Color(0xffffdad6),
            onErrorContainer = Color(0xff410002),
            outline = black,
        )

    // The light branch repeats the same overrides inline, and the dark branch reuses scheme.
    MaterialTheme(
        colorScheme = if (!darkTheme) MaterialTheme.colorScheme.copy(
            primary = blue,
            onPrimary = white,
            primaryContainer = white,
            onPrimaryContainer = black,
            secondary = white,
            onSecondary = black,
            secondaryContainer = white,
            onSecondaryContainer = black,
            tertiary = white,
            onTertiary = black,
            tertiaryContainer = white,
            onTertiaryContainer = black,
            background = light,
            onBackground = black,
            surface = white,
            onSurface = black,
            surfaceVariant = white,
            onSurfaceVariant = black,
            error = red,
            onError = white,
            errorContainer = Color(0xffffdad6),
            onErrorContainer = Color(0xff410002),
            outline = black,
        ) else scheme,
        content = content,
    )
}
