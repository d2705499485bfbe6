package com.soltalix.chat.yame.auth.theme;

import androidx.compose.material3.Typography;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.font.FontFamily;

import org.jetbrains.annotations.NotNull;

/**
 * Java cannot call the synthetic default constructors of TextStyle and Typography, so ThemeKt
 * builds both. Built once in the static initializer; every caller of getTypography gets the same
 * shared instance.
 */
public final class ThemeTypography {
    @NotNull
    public static final Typography typography;

    static {
        // One text style is built from this font family.
        FontFamily fontFamily = FontFamily.Companion.getDefault();
        TextStyle textStyle = ThemeKt.bodyTextStyle(fontFamily);
        // Only bodyLarge is given, the style built above; the other styles keep their defaults.
        typography = ThemeKt.typographyOf(textStyle);
    }

    @NotNull
    public static Typography getTypography() {
        return typography;
    }
}
