package com.soltalix.chat.yame.auth.theme;

import androidx.compose.ui.graphics.y1_2;

/**
 * Each value is computed through y1_2.d once when the class loads; the getters return the stored
 * results.
 */
public final class ThemeColors {
    //辅助色
    public static final long secondaryColor = y1_2.d(4286403168L);
    //强调色
    public static final long accentColor = y1_2.d(4294938368L);
    public static final long primaryColor = y1_2.d(4284636017L);
    public static final long whiteColor = y1_2.d(4294967295L);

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
