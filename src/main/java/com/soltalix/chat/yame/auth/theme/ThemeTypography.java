package com.soltalix.chat.yame.auth.theme;

import androidx.compose.ui.text.font.l_2;
import androidx.compose.ui.text.font.m0_2;
import androidx.compose.ui.text.font.y_2;
import androidx.compose.ui.text.j0_2;

import org.jetbrains.annotations.NotNull;

import w1.w_2;

/**
 * Built once in the static initializer; every caller of getTypography gets the same shared
 * instance.
 */
public final class ThemeTypography {
    @NotNull
    public static final androidx.compose.material3.j0_2 typography;

    static {
        // One text style is built from this font family.
        m0_2 fontFamily = l_2.b.b();
        j0_2 textStyle = new j0_2(
                0L,
                w_2.e((16)),
                y_2.b.d(),
                null,
                null,
                fontFamily,
                null,
                w_2.c(0.5),
                null,
                null,
                null,
                0L,
                null,
                null,
                null,
                0,
                0,
                w_2.e((24)),
                null,
                null,
                null,
                0,
                0,
                null,
                16645977,
                null
        );
        // Only the tenth argument is given, the style built above; all other arguments are passed
        // as null.
        typography = new androidx.compose.material3.j0_2(
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                textStyle,
                null,
                null,
                null,
                null,
                null,
                32255,
                null
        );
    }

    @NotNull
    public static androidx.compose.material3.j0_2 getTypography() {
        return typography;
    }
}
