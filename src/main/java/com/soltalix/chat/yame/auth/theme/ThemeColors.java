package com.soltalix.chat.yame.auth.theme;

import androidx.compose.ui.graphics.ColorKt;

/**
 * Each value is computed through ColorKt.Color once when the class loads; the getters return the stored
 * results.
 */
public final class ThemeColors {
    //辅助色
    public static final long secondaryColor = ColorKt.Color(4286403168L);
    //强调色
    public static final long accentColor = ColorKt.Color(4294938368L);
    public static final long primaryColor = ColorKt.Color(4284636017L);
    public static final long whiteColor = ColorKt.Color(4294967295L);

    public static long getSecondaryColor() {
        return secondaryColor;
    }

    public static long getAccentColor() {
        return accentColor;
    }


    public static long getPrimaryColor() {
        return primaryColor;
    }

    public static long getWhiteColor() {
        return whiteColor;
    }
}
