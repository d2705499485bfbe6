/*
 * Builds the Material 3 theme for the Compose screens. Two fixed color schemes are built from
 * ThemeColors values, and YameAnchorTheme picks one of them or a platform-generated dynamic
 * scheme. It then wraps the content in MaterialTheme together with ThemeTypography's typography.
 */
@file:JvmName("ThemeKt")

package com.soltalix.chat.yame.auth.theme

import android.os.Build

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.dynamicDarkColorScheme
import androidx.compose.material3.dynamicLightColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

// ThemeTypography's body style and typography: their constructors' defaults are reachable from Kotlin only.
fun bodyTextStyle(fontFamily: FontFamily) =
    TextStyle(fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp, letterSpacing = 0.5.sp)

/**
 * Only bodyLarge is set; every other Typography style keeps the Material 3 default.
 */
fun typographyOf(bodyLarge: TextStyle) = Typography(bodyLarge = bodyLarge)

/**
 * Each ThemeColors value goes through toULong into Color's ULong constructor, which reads the
 * number as Compose's packed color value, not as an ARGB Int.
 */
private val lightColorScheme = lightColorScheme(
    primary = Color(ThemeColors.accentColor.toULong()),
    secondary = Color(ThemeColors.primaryColor.toULong()),
    tertiary = Color(ThemeColors.secondaryColor.toULong()),
    background = Color(ThemeColors.whiteColor.toULong())
)

/**
 * Uses the same four colors as the light scheme, including the white background, plus the light
 * scheme's onBackground, so darkTheme changes only the roles not set here.
 */
private val darkColorScheme = darkColorScheme(
    primary = Color(ThemeColors.accentColor.toULong()),
    secondary = Color(ThemeColors.primaryColor.toULong()),
    tertiary = Color(ThemeColors.secondaryColor.toULong()),
    background = Color(ThemeColors.whiteColor.toULong()),
    onBackground = lightColorScheme.onBackground
)

@Composable
fun YameAnchorTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    // Dynamic color is available on Android 12+
    dynamicColor: Boolean = false,
    content: @Composable () -> Unit
) {
    // The dynamic branch is tested first but needs both the flag and API 31 (S). For example,
    // dynamicColor = true with darkTheme = true on API 30 falls through to darkColorScheme.
    val colorScheme = when {
        dynamicColor && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> {
            // LocalContext is read during composition because the dynamic schemes are generated
            // from the system's colors through the context.
            val context = LocalContext.current
            if (darkTheme) dynamicDarkColorScheme(context) else dynamicLightColorScheme(context)
        }
        darkTheme -> darkColorScheme
        else -> lightColorScheme
    }
    MaterialTheme(
            colorScheme = colorScheme,
            typography = ThemeTypography.typography,
            content = content
    )
}
